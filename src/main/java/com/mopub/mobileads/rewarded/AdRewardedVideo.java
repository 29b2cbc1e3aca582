/*
 * Loads one rewarded video from an ordered list of ad wrappers, trying each entry in turn until
 * one loads, and keeps the loaded ad for showing. load resets state and calls loadFromIndex, whose
 * wrapping listener advances adIndex on each failure and calls loadFromIndex again, so the
 * fallback runs through callbacks rather than a loop. The fields loading, loadingAd and loadedAd
 * are shared between those callbacks and the public methods, and canLoadAd stops a new load while
 * an ad is loaded or loading.
 */
package com.mopub.mobileads.rewarded;

import android.content.Context;

import com.mopub.mobileads.AdFactory;
import com.mopub.mobileads.model.AdWrapper;

import java.util.List;

public class AdRewardedVideo {
    private int adIndex = 0;
    private BaseRewardedVideo loadedAd;
    private BaseRewardedVideo loadingAd;

    private boolean loading = false;

    private final List<AdWrapper> ads;

    public AdRewardedVideo(List<AdWrapper> ads) {
        this.ads = ads;
    }

    /**
     * isAdLoaded asks the held ad itself, so a new load can start once that ad reports it is no
     * longer loaded.
     */
    public boolean canLoadAd() {
        return !isAdLoaded() && !isAdLoading();
    }

    public boolean isAdLoaded() {
        return loadedAd != null && loadedAd.isAdLoaded();
    }

    public boolean isAdLoading() {
        return loading;
    }

    public void load(final Context context, RewardedAdListener listener) {
        load(context, 0, listener);
    }
    /**
     * index does not choose the first wrapper, because every pass starts at adIndex 0; it is the
     * number of extra full passes made after all wrappers fail. For example, index 1 with two
     * wrappers allows up to four attempts before onError reaches the caller.
     */
    public void load(final Context context, final int index, final RewardedAdListener listener) {
        if (!AdFactory.adEnable) {
            return;
        }
        if (!canLoadAd()) {
            return ;
        }

        loading = true;
        resetAndRelease();
        loadFromIndex(context, index, listener);
    }

    public void pause() {
        if (loadedAd != null) {
            loadedAd.pause();
        }
    }

    public void release() {
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }
        // An ad still loading is destroyed too, which ends its load.
        if (loadingAd != null) {
            loadingAd.destroy();
            loading = false;
        }
        loadingAd = null;
    }

    public void resume() {
        if (loadedAd != null) {
            loadedAd.resume();
        }
    }

    public void tryShow() {
        if (loadedAd != null) {
            loadedAd.showAd();
        }
    }

    private void loadFromIndex(final Context context, final int index, final RewardedAdListener listener) {
        // With an empty list this returns at once with loading cleared, and the listener is never
        // called.
        if (adIndex > ads.size() - 1) {
            loading = false;
            return;
        }
        final RewardedAdListener chainListener = new RewardedAdListener() {
            @Override
            public void onAdClosed(BaseRewardedVideo ad) {
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
            }

            @Override
            public void onAdLoaded(BaseRewardedVideo ad) {
                loading = false;
                loadedAd = ad;
                loadingAd = null;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onError(BaseRewardedVideo ad, Object error) {
                // A wrapper the factory gave no ad for has none to destroy.
                if (ad != null) ad.destroy();
                adIndex++;
                loadingAd = null;
                // Try the next ad; once all have failed, start over while index is above zero.
                if (adIndex < ads.size()) {
                    loadFromIndex(context, index, listener);
                }
                else if (index > 0) {
                    // Here this mainly rewinds adIndex to 0, because loadingAd is already null.
                    // loading stays true, so the restart still counts as the same load in
                    // progress.
                    resetAndRelease();

                    loadFromIndex(context, index - 1, listener);
                }
                else {
                    loading = false;
                    if (listener != null) {
                        listener.onError(ad, error);
                    }
                }
            }

            @Override
            public void onReward(BaseRewardedVideo ad) {
                if (listener != null) {
                    listener.onReward(ad);
                }
            }
        };
        loadingAd = AdFactory.getInstance().loadRewardedVideo(context, ads.get(adIndex).platform, ads.get(adIndex).adId, chainListener);
        // A null from the factory counts as a failed attempt, so the next entry is tried.
        if (loadingAd == null) {
            chainListener.onError(null, null);
        }
    }

    private void resetAndRelease() {
        adIndex = 0;
        release();
    }
}
