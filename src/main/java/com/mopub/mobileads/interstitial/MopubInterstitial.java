/*
 * Wraps MoPubInterstitial for BaseInterstitial. The constructor creates the SDK object and routes
 * its loaded, failed and dismissed events to the listener, passing the MoPubErrorCode as the error
 * object. Unlike FbInterstitial, loadAd keeps no in-flight flag and calls load on every call.
 */
package com.mopub.mobileads.interstitial;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MopubInterstitial extends BaseInterstitial {
    private MoPubInterstitial mopubInterstitial;

    /**
     * Needs an Activity for the SDK object, which is why AdFactory.loadInterstitial takes an
     * Activity instead of a Context.
     */
    public MopubInterstitial(Activity activity, String unitId, int platform) {
        super(activity, unitId, platform);
        this.mopubInterstitial = new MoPubInterstitial(activity, unitId);
        this.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                if (MopubInterstitial.this.listener != null) {
                    MopubInterstitial.this.listener.onAdLoaded(MopubInterstitial.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                if (MopubInterstitial.this.listener != null) {
                    MopubInterstitial.this.listener.onError(MopubInterstitial.this, errorCode);
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                if (MopubInterstitial.this.listener != null) {
                    MopubInterstitial.this.listener.onAdClosed(MopubInterstitial.this);
                }
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        // Readiness comes straight from the SDK, so it turns false once the SDK no longer reports
        // the ad as ready.
        return this.mopubInterstitial.isReady();
    }

    @Override
    public void loadAd() {
        this.mopubInterstitial.load();
    }

    @Override
    public void show() {
        this.mopubInterstitial.show();
    }

    @Override
    public void destroy() {
        this.mopubInterstitial.destroy();
        // The listener is cleared after the SDK object is destroyed, so events after this call
        // reach no one.
        this.listener = null;
    }
}
