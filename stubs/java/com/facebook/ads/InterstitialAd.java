// Stand-in for Facebook's InterstitialAd: fills only when standin.AdFill.fill is set.
package com.facebook.ads;

import android.content.Context;

import standin.AdFill;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void loadAd() {
        AdFill.load(fill -> loaded = fill, () -> listener, l -> l.onAdLoaded(this), l -> l.onError(this, AdError.NO_FILL));
    }

    /**
     * Unlike Audience Network, which opens a full-screen ad, nothing is shown here: display and
     * dismissal are reported together.
     */
    public void show() {
        if (!loaded) return;
        AdFill.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
            }
            loaded = false;
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
