// Stand-in for MoPub's NativeAd: a filled ad with stand-in texts and its renderer.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    final String title = "Stand-in ad";
    final String text = "Sponsored";
    final String callToAction = "Install";
    final MoPubStaticNativeAdRenderer renderer;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
    }

    public void destroy() {
    }
}
