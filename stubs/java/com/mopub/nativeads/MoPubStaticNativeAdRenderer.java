// Stand-in for MoPub's MoPubStaticNativeAdRenderer: keeps the ViewBinder that AdapterHelper uses.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
