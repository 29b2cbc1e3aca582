package com.mopub.mobileads.interstitial;

/**
 * Interstitial events; override the ones needed.
 */
public class InterstitialListener {
    public void onAdLoaded(BaseInterstitial ad) {
    }

    public void onError(BaseInterstitial ad, Object error) {
    }

    public void onAdClosed(BaseInterstitial ad) {
    }
}
