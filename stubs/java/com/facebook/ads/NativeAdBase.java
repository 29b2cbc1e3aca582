// Stand-in for Facebook's NativeAdBase: fills only when standin.AdFill.fill is set, with stand-in texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.AdFill;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    protected View registeredView;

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

    public void loadAd(MediaCacheFlag flag) {
        final boolean fill = AdFill.fill;
        AdFill.post(() -> {
            loaded = fill;
            if (listener == null) return;
            if (fill) listener.onAdLoaded(this);
            else listener.onError(this, AdError.NO_FILL);
        });
    }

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
        registeredView = null;
    }

    public void destroy() {
        listener = null;
        loaded = false;
        registeredView = null;
    }
}
