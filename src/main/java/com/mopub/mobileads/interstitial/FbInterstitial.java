/*
 * Adapts the Facebook Audience Network InterstitialAd to BaseInterstitial. Load, error and dismiss
 * events go to the listener, and display, click and impression events are ignored. A loading flag
 * is set in loadAd and cleared by onAdLoaded or onError, so a second load can't start while one is
 * in flight.
 */
package com.mopub.mobileads.interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbInterstitial extends BaseInterstitial {
    /**
     * Created in the constructor with its listener attached at once, so every later call on it can
     * rely on it not being null.
     */
    private InterstitialAd interstitialAd;
    private boolean loading = false;

    public FbInterstitial(Context context, String unitId, int platform) {
        super(context, unitId, platform);
        this.interstitialAd = new InterstitialAd(context, unitId);
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (FbInterstitial.this.listener != null) {
                    FbInterstitial.this.listener.onAdClosed(FbInterstitial.this);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                FbInterstitial.this.loading = false;
                if (FbInterstitial.this.listener != null) {
                    FbInterstitial.this.listener.onError(FbInterstitial.this, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FbInterstitial.this.loading = false;
                if (FbInterstitial.this.listener != null) {
                    FbInterstitial.this.listener.onAdLoaded(FbInterstitial.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        // A loaded ad that the SDK reports as invalidated counts as not loaded, so showAd and
        // AdInterstitial.isAdLoaded skip it.
        return this.interstitialAd.isAdLoaded() && !this.interstitialAd.isAdInvalidated();
    }

    @Override
    public void loadAd() {
        // Skips the request when an ad is already usable or a load is pending, so repeated calls
        // send at most one request.
        if (!isAdLoaded() && !this.loading) {
            this.loading = true;
            this.interstitialAd.loadAd();
        }
    }

    @Override
    public void show() {
        this.interstitialAd.show();
    }

    @Override
    public void destroy() {
        this.interstitialAd.destroy();
        // Clearing the listener after destroy drops any SDK callback that still arrives.
        this.listener = null;
    }
}
