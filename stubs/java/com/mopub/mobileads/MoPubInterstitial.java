// Stand-in for MoPub's MoPubInterstitial: fills only when standin.AdFill.fill is set.
package com.mopub.mobileads;

import android.app.Activity;

import standin.AdFill;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        AdFill.load(fill -> ready = fill, () -> listener, l -> l.onInterstitialLoaded(this),
                l -> l.onInterstitialFailed(this, MoPubErrorCode.NO_FILL));
    }

    /**
     * Nothing is displayed: shown and dismissed follow at once with no click, unlike MoPub's
     * full-screen interstitial.
     */
    public void show() {
        if (!ready) return;
        AdFill.post(() -> {
            if (listener != null) listener.onInterstitialShown(this);
            ready = false;
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
