package com.mopub.mobileads.nativead;

/**
 * Native ad events; override the ones needed.
 */
public class NativeListener {
    public void onAdLoaded(BaseNative ad) {
    }

    public void onError(BaseNative ad, Object error) {
    }

    public void onAdImpression(BaseNative ad) {
    }

    public void onClickAd(BaseNative ad) {
    }
}
