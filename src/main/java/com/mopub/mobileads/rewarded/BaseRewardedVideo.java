/*
 * Abstract base for one rewarded video from a single ad network, keyed by adId. Subclasses load,
 * present and destroy the ad and report events to the listener given to setListener, checking it
 * for null before each call.
 */
package com.mopub.mobileads.rewarded;

import android.content.Context;

public abstract class BaseRewardedVideo {
    protected Context context;
    protected String adId;
    protected RewardedAdListener listener;
    protected boolean rewarded = false;
    public BaseRewardedVideo(Context context, String adId) {
        this.context = context;
        this.adId = adId;
        this.rewarded = false;
    }

    protected abstract void present();
    public abstract void destroy();

    public RewardedAdListener getListener() {
        return listener;
    }

    public abstract boolean isAdLoaded();

    public boolean isRewarded() {
        return rewarded;
    }

    public abstract void loadAd();

    public void pause() {
    }

    public void resetReward() {
        rewarded = false;
    }

    public void resume() {
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any Throwable from isAdLoaded or present is swallowed, so showing an ad that is not ready or
     * that fails does nothing and reports nothing.
     */
    public void showAd() {
        try {
            if (isAdLoaded()) {
                present();
            }
        } catch (Throwable e) {
        }
    }
}
