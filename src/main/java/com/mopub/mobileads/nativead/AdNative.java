/*
 * Loads one native ad by trying a list of ad wrappers in order through AdFactory, stopping at the
 * first one that loads. loadAtIndex walks the shared index and moves on when the factory returns
 * null or the ad reports an error. The loading flag blocks a second load while a chain runs, and
 * loadedAd keeps the winning ad until release destroys it.
 */
package com.mopub.mobileads.nativead;

import android.content.Context;

import com.mopub.mobileads.AdFactory;
import com.mopub.mobileads.model.AdWrapper;

import java.util.List;

public class AdNative {

    private final List<AdWrapper> adWrappers;
    /**
     * Set only by a successful onAdLoaded. If it exists but reports not loaded, canLoadAd is true,
     * and the reset in load destroys it before the next chain starts.
     */
    BaseNative loadedAd = null;
    private int index = 0;
    private boolean loading = false;

    public AdNative(List<AdWrapper> adWrappers) {
        this.adWrappers = adWrappers;
    }

    private void reset() {
        index = 0;
        release();
    }

    private void loadAtIndex(final Context context, final NativeListener listener) {
        // Past the last wrapper the chain ends with no callback to the caller; only loading is
        // cleared.
        if (index > adWrappers.size() - 1) {
            loading = false;
            return;
        }
        BaseNative requested = AdFactory.getInstance().loadNative(context, adWrappers.get(index).platform, adWrappers.get(index).adId, new NativeListener() {
            @Override
            public void onAdImpression(BaseNative ad) {
                if (listener != null) listener.onAdImpression(loadedAd);
            }

            @Override
            public void onAdLoaded(BaseNative ad) {
                loading = false;
                loadedAd = ad;
                if (listener != null) listener.onAdLoaded(ad);
            }

            @Override
            public void onClickAd(BaseNative ad) {
                if (listener != null) listener.onClickAd(ad);
            }

            @Override
            public void onError(BaseNative ad, Object error) {
                // The failed ad is destroyed, which also clears its listener, and then the next
                // wrapper is tried.
                ad.destroy();
                index++;
                if (index < adWrappers.size()) loadAtIndex(context, listener);
                else loading = false;
            }
        });
        // No ad for this wrapper: the next one is tried.
        if (requested == null) {
            index++;
            loadAtIndex(context, listener);
        }
    }

    private boolean isLoading() {
        return loading;
    }

    public boolean canLoadAd() {
        return !isAdLoaded() && !isLoading();
    }

    public boolean isAdLoaded() {
        return loadedAd != null && loadedAd.isAdLoaded();
    }

    public void load(final Context context, final NativeListener listener) {
        // With ads disabled globally nothing is requested and no callback fires.
        if (!AdFactory.adEnable) return;
        if (canLoadAd()) {
            this.loading=true;
            reset();
            loadAtIndex(context, listener);
        }
    }

    public void release() {
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }
    }
}
