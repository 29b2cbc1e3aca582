package com.mopub.mobileads.rewarded;

/**
 * Rewarded video events; override the ones needed.
 */
public class RewardedAdListener {
    public void onAdLoaded(BaseRewardedVideo ad) {
    }

    public void onError(BaseRewardedVideo ad, Object error) {
    }

    public void onReward(BaseRewardedVideo ad) {
    }

    public void onAdClosed(BaseRewardedVideo ad) {
    }
}
