// Stand-in for Facebook's NativeAdBase: fills only when standin.AdFill.fill is set, with stand-in texts.
package com.facebook.ads;

import android.content.Context;

import standin.AdFill;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * The cache flag is ignored, and onMediaDownloaded never fires.
     */
    public void loadAd(MediaCacheFlag flag) {
        AdFill.load(fill -> loaded = fill, () -> listener, l -> l.onAdLoaded(this), l -> l.onError(this, AdError.NO_FILL));
    }

    /**
     * Fixed texts once loaded, null otherwise; Audience Network returns the served ad's own texts.
     */
    public String getAdvertiserName() {
        return loaded ? "Stand-in ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Stand-in" : null;
    }

    public void unregisterView() {
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
