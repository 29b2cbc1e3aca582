/*
 * Vungle interstitial wrapper built on the static Vungle API keyed by unit id, so it holds no SDK
 * object of its own. loadAd reports an error at once when the SDK is not initialized, and
 * otherwise forwards the load result. show plays the ad and reports onAdClosed both when it ends
 * and when playback fails.
 */
package com.mopub.mobileads.interstitial;

import android.content.Context;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VuInterstitial extends BaseInterstitial {
    public VuInterstitial(Context context, String unitId, int platform) {
        super(context, unitId, platform);
    }

    @Override
    public boolean isAdLoaded() {
        // Readiness is whatever Vungle reports for the unit id, so two instances with the same id
        // see the same state.
        return Vungle.canPlayAd(this.adUnitId);
    }

    @Override
    public void loadAd() {
        if (Vungle.isInitialized()) {
            Vungle.loadAd(this.adUnitId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String unitId) {
                    if (VuInterstitial.this.listener != null) {
                        VuInterstitial.this.listener.onAdLoaded(VuInterstitial.this);
                    }
                }

                @Override
                public void onError(String unitId, Throwable throwable) {
                    if (VuInterstitial.this.listener != null) {
                        VuInterstitial.this.listener.onError(VuInterstitial.this, throwable);
                    }
                }
            });
        } else if (this.listener != null) {
            // This error is delivered before loadAd returns, so in AdInterstitial's waterfall the
            // next wrapper is tried at once.
            this.listener.onError(this, new Exception("sdk not initialized yet"));
        }
    }

    @Override
    public void show() {
        // Plays with a default AdConfig; no option is set.
        AdConfig adConfig = new AdConfig();
        Vungle.playAd(this.adUnitId, adConfig, new PlayAdCallback() {
            @Override
            public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                if (VuInterstitial.this.listener != null) {
                    VuInterstitial.this.listener.onAdClosed(VuInterstitial.this);
                }
            }

            @Override
            public void onAdStart(String id) {
            }

            // A failed playback ends the ad as a close does.
            @Override
            public void onError(String id, Throwable cause) {
                if (VuInterstitial.this.listener != null) {
                    VuInterstitial.this.listener.onAdClosed(VuInterstitial.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Nothing is asked of the Vungle SDK here; only the listener is detached, so pending load
        // or play callbacks find it null.
        this.listener = null;
    }
}
