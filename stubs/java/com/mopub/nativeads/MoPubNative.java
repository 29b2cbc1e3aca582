// Stand-in for MoPub's MoPubNative: a request fills only when standin.AdFill.fill is set.
package com.mopub.nativeads;

import android.content.Context;

import standin.AdFill;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /** Drops the listener, so a request still in flight reports nothing. */
    public void destroy() {
        listener = null;
    }

    public void makeRequest() {
        AdFill.load(fill -> { }, () -> listener, l -> l.onNativeLoad(new NativeAd(renderer)),
                l -> l.onNativeFail(NativeErrorCode.NETWORK_NO_FILL));
    }
}
