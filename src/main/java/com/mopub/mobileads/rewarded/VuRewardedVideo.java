/*
 * Adapts the Vungle SDK to BaseRewardedVideo for one placement id. loadAd passes load success or
 * failure to the listener. present plays the ad with a default AdConfig, reports a completed view
 * as a reward, and reports any end or playback error as a close. Readiness is asked of Vungle each
 * time rather than stored.
 */
package com.mopub.mobileads.rewarded;

import android.content.Context;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VuRewardedVideo extends BaseRewardedVideo {

    public VuRewardedVideo(Context context, String adId) {
        super(context, adId);
    }

    @Override
    protected void present() {
        AdConfig cfg = new AdConfig();
        Vungle.playAd(adId, cfg, new PlayAdCallback() {
            @Override
            public void onAdStart(String s) {
            }

            @Override
            public void onAdEnd(String s, boolean completed, boolean clicked) {
                // On a completed view, rewarded is set and onReward is sent before onAdClosed, so
                // the listener sees the reward first.
                if (completed) {
                    rewarded = true;
                    if (listener != null) {
                        listener.onReward(VuRewardedVideo.this);
                    }
                }
                if (listener != null) {
                    listener.onAdClosed(VuRewardedVideo.this);
                }
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (listener != null) {
                    listener.onAdClosed(VuRewardedVideo.this);
                }
            }

        });
    }

    @Override
    public void destroy() {
        // Only the listener is dropped, so later SDK callbacks find it null and are ignored.
        listener = null;
    }

    @Override
    public boolean isAdLoaded() {
        return Vungle.canPlayAd(adId);
    }

    @Override
    public void loadAd() {
        if (Vungle.isInitialized()) {
            Vungle.loadAd(adId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    if (listener != null) {
                        listener.onAdLoaded(VuRewardedVideo.this);
                    }
                }

                @Override
                public void onError(String id, Throwable throwable) {
                    if (listener != null) {
                        listener.onError(VuRewardedVideo.this, throwable);
                    }
                }
            });
        }
        else if (listener != null) {
            listener.onError(this, new Exception("sdk not initialized yet"));
        }
    }
}
