/*
 * Holds what every network wrapper shares: the context, the ad id and one listener. Each subclass
 * shown forwards SDK events only while listener is set, so destroy, which clears it, stops any
 * later callbacks.
 */
package com.mopub.mobileads.nativead;

import android.content.Context;
import android.view.View;

public abstract class BaseNative {

    protected Context context;
    protected String adId;
    protected NativeListener listener;

    public BaseNative(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void destroy() {
        listener = null;
    }

    public String getAdId() {
        return adId;
    }

    public NativeListener getListener() {
        return listener;
    }

    public abstract Object getNative();

    public abstract boolean isAdLoaded();

    public abstract void loadAd();

    public abstract View render(View root, int typeProperty);

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public BaseNative setListener(NativeListener listener) {
        this.listener = listener;
        return this;
    }
}
