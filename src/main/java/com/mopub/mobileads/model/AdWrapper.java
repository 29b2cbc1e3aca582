package com.mopub.mobileads.model;

/**
 * One ad placement: the network's platform code (see AdFactory) and its unit id.
 */
public class AdWrapper {
    public int platform;
    public String adId;

    public AdWrapper(int platform, String adId) {
        this.platform = platform;
        this.adId = adId;
    }
}
