/*
 * Manages one interstitial slot backed by an ordered list of platform and unit pairs, loaded
 * either as a waterfall (load) or all at once (loadParallel). In the waterfall, loadFromIndex asks
 * AdFactory for the wrapper at currentIndex. Its chain listener moves to the next wrapper on each
 * error and starts over from the first wrapper up to retry more times before the caller gets
 * onError. Loaded ads land in adsByPlatform, and tryShow shows the first ready one in wrapper
 * order. Both modes share currentIndex, loadingAd and the stored ads, and reset and release clear
 * these before a new round.
 */
package com.mopub.mobileads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.mopub.mobileads.AdFactory;
import com.mopub.mobileads.model.AdWrapper;

import java.util.List;

/**
 * Keeps loaded ads keyed by getPlatform(). Wrappers sharing a platform share one slot, which keeps
 * the first ad loaded into it.
 */
public class AdInterstitial {
    /**
     * Ad of the current waterfall attempt, null between attempts; release destroys it if it is
     * still set.
     */
    private BaseInterstitial loadingAd;
    private final List<AdWrapper> wrappers;
    private SparseArray<BaseInterstitial> adsByPlatform = new SparseArray<>();
    /**
     * Position of the waterfall attempt in wrappers; loadParallel sets it to wrappers.size() once
     * started, so a second parallel call does nothing until reset.
     */
    private int currentIndex = 0;
    /**
     * Counts errors in the parallel mode only; reset zeroes it.
     */
    private int failCount = 0;
    private boolean loading = false;

    public AdInterstitial(List<AdWrapper> wrappers) {
        this.wrappers = wrappers;
    }

    private boolean isReady(BaseInterstitial ad) {
        return ad != null && ad.isAdLoaded();
    }

    private void reset() {
        this.currentIndex = 0;
        this.failCount = 0;
        release();
    }

    public boolean canLoadAd() {
        // False while any stored ad is ready or a waterfall is running, so a new load never
        // replaces a usable ad.
        return !isAdLoaded() && !isAdLoading();
    }

    public boolean isAdLoaded() {
        for (int i = 0; i < this.adsByPlatform.size(); i++) {
            if (isReady(this.adsByPlatform.valueAt(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdLoading() {
        return this.loading;
    }

    public boolean load(Activity activity, InterstitialListener listener) {
        return load(activity, 0, listener);
    }

    /**
     * Retry is the number of extra full passes: for example, retry 1 with three wrappers allows at
     * most six attempts before onError.
     */
    public boolean load(Activity activity, int retry, InterstitialListener listener) {
        if (AdFactory.adEnable && canLoadAd()) {
            this.loading = true;
            // Reset destroys any stored ads and rewinds to the first wrapper before the first
            // attempt.
            reset();
            loadFromIndex(activity, retry, listener);
            return true;
        }
        return false;
    }

    private void loadFromIndex(final Activity activity, final int retry, final InterstitialListener listener) {
        // Past the end, for example with an empty wrapper list (0 > -1), loading is cleared and
        // the listener gets no callback at all.
        if (this.currentIndex > this.wrappers.size() - 1) {
            this.loading = false;
            return;
        }
        final InterstitialListener chainListener = new InterstitialListener() {
            @Override
            public void onAdLoaded(final BaseInterstitial ad) {
                AdInterstitial.this.loading = false;
                // Stored under its platform code, replacing any earlier ad with the same key.
                AdInterstitial.this.adsByPlatform.put(ad.getPlatform(), ad);
                AdInterstitial.this.loadingAd = null;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onError(BaseInterstitial ad, Object obj) {
                // Destroying the failed ad also drops its listener, so it sends no further
                // callbacks. A wrapper the factory gave no ad for has none.
                if (ad != null) ad.destroy();
                AdInterstitial.this.currentIndex++;
                AdInterstitial.this.loadingAd = null;
                // Try the next platform; once all failed, start over while retries remain
                if (AdInterstitial.this.currentIndex < AdInterstitial.this.wrappers.size()) {
                    AdInterstitial.this.loadFromIndex(activity, retry, listener);
                } else if (retry <= 0) {
                    AdInterstitial.this.loading = false;
                    if (listener != null) {
                        listener.onError(ad, obj);
                    }
                } else {
                    // Destroys the stored ads and rewinds the index, then runs a new pass with one
                    // fewer retry.
                    AdInterstitial.this.reset();
                    AdInterstitial.this.loadFromIndex(activity, retry - 1, listener);
                }
            }

            @Override
            public void onAdClosed(BaseInterstitial ad) {
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
            }
        };
        this.loadingAd = AdFactory.getInstance().loadInterstitial(activity, this.wrappers.get(this.currentIndex).platform, this.wrappers.get(this.currentIndex).adId, chainListener);
        // A null result means no callback will ever arrive for this attempt, so it counts as a
        // failed one and the chain goes on.
        if (this.loadingAd == null) {
            chainListener.onError(null, null);
        }
    }

    public void loadParallel(final Activity activity, final InterstitialListener listener) {
        // Runs only while currentIndex is inside the list, which means once per reset, because it
        // is set past the end below.
        if (AdFactory.adEnable && this.currentIndex <= this.wrappers.size() - 1) {
            release();
            for (AdWrapper wrapper : this.wrappers) {
                // The returned ads are not kept; an ad enters adsByPlatform only when its
                // onAdLoaded fires, so release can't reach it before then.
                AdFactory.getInstance().loadInterstitial(activity, wrapper.platform, wrapper.adId, new InterstitialListener() {
                    @Override
                    public void onAdLoaded(BaseInterstitial ad) {
                        // Another wrapper of the same platform loaded first: this ad is not kept.
                        if (AdInterstitial.this.adsByPlatform.get(ad.getPlatform()) != null) {
                            ad.destroy();
                            return;
                        }
                        AdInterstitial.this.adsByPlatform.put(ad.getPlatform(), ad);
                        // Only the first loaded ad is reported
                        if (listener != null && AdInterstitial.this.adsByPlatform.size() == 1) {
                            listener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onError(BaseInterstitial ad, Object tag) {
                        ad.destroy();
                        AdInterstitial.this.failCount++;
                        // Report an error only after every platform failed
                        if (listener != null && AdInterstitial.this.failCount == AdInterstitial.this.wrappers.size()) {
                            listener.onError(ad, tag);
                        }
                    }

                    @Override
                    public void onAdClosed(BaseInterstitial ad) {
                        if (listener != null) {
                            listener.onAdClosed(ad);
                        }
                    }
                });
            }
            this.currentIndex = this.wrappers.size();
        }
    }

    /**
     * Every stored ad is destroyed, and so is an ad still loading, which ends its load.
     */
    public void release() {
        for (int i = 0; i < this.adsByPlatform.size(); i++) {
            // Each stored ad is destroyed before the array is cleared, so its listener is detached
            // too.
            this.adsByPlatform.valueAt(i).destroy();
        }
        this.adsByPlatform.clear();
        if (this.loadingAd != null) {
            this.loadingAd.destroy();
            this.loading = false;
        }
        this.loadingAd = null;
    }

    public void tryShow() {
        for (AdWrapper wrapper : this.wrappers) {
            // Wrapper order sets the priority, not load order: if both the first and second
            // wrapper's platforms hold ready ads, the first one's ad is shown.
            if (isReady(this.adsByPlatform.get(wrapper.platform))) {
                this.adsByPlatform.get(wrapper.platform).showAd();
                return;
            }
        }
    }

    public void tryShow(Context context) {
        for (AdWrapper wrapper : this.wrappers) {
            if (isReady(this.adsByPlatform.get(wrapper.platform))) {
                // Goes through the loading dialog, which shows the ad when it closes.
                this.adsByPlatform.get(wrapper.platform).loadingShow(context);
                return;
            }
        }
    }
}
