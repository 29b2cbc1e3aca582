/*
 * Singleton factory that turns a platform code and a unit id into a concrete ad object, attaches
 * the caller's listener and starts its load. Each of the three load methods returns null when
 * adEnable is false, the unit id is null or empty, or no class matches the platform code.
 * Otherwise the returned ad has already begun loading, and its results arrive only through the
 * listener. AdInterstitial treats a null return as a failed attempt.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mopub.mobileads.interstitial.BaseInterstitial;
import com.mopub.mobileads.interstitial.FbInterstitial;
import com.mopub.mobileads.interstitial.InterstitialListener;
import com.mopub.mobileads.interstitial.MopubInterstitial;
import com.mopub.mobileads.interstitial.VuInterstitial;
import com.mopub.mobileads.nativead.BaseNative;
import com.mopub.mobileads.nativead.FbNative;
import com.mopub.mobileads.nativead.FbNativeBanner;
import com.mopub.mobileads.nativead.MopubNative;
import com.mopub.mobileads.nativead.NativeListener;
import com.mopub.mobileads.rewarded.BaseRewardedVideo;
import com.mopub.mobileads.rewarded.MopubRewardedVideo;
import com.mopub.mobileads.rewarded.RewardedAdListener;
import com.mopub.mobileads.rewarded.VuRewardedVideo;

public class AdFactory {
    public static final int AD_FB = 1;
    public static final int AD_FB_NB = 3;
    /**
     * No load method here checks for this code, so platform 2 always yields null.
     */
    public static final int AD_GG = 2;
    public static final int AD_MOPUB = 12;
    public static final int AD_VUNGLE = 10;
    /**
     * Volatile is needed for the double-checked lock in getInstance, so another thread never sees
     * a partly built instance.
     */
    private static volatile AdFactory instance = null;
    /**
     * Global switch read by every load method here and by AdInterstitial; when false, every load
     * returns null and nothing is requested.
     */
    public static boolean adEnable = true;

    private AdFactory() {
    }

    public static AdFactory getInstance() {
        if (instance == null) {
            synchronized (AdFactory.class) {
                if (instance == null) {
                    instance = new AdFactory();
                }
            }
        }
        return instance;
    }

    public BaseInterstitial loadInterstitial(Activity activity, int platform, String unitId, InterstitialListener listener) {
        BaseInterstitial ad = null;
        if (adEnable && !TextUtils.isEmpty(unitId)) {
            if (platform == AD_FB) {
                ad = new FbInterstitial(activity, unitId, platform);
            } else if (platform == AD_VUNGLE) {
                ad = new VuInterstitial(activity, unitId, platform);
            } else if (platform == AD_MOPUB) {
                ad = new MopubInterstitial(activity, unitId, platform);
            }
            if (ad != null) {
                // The listener is set before loadAd so that a callback fired during the load, such
                // as VuInterstitial's immediate error, still reaches it.
                ad.setListener(listener);
                ad.loadAd();
            }
        }
        return ad;
    }

    public BaseNative loadNative(Context context, int platform, String unitId, NativeListener listener) {
        BaseNative ad = null;
        if (adEnable && !TextUtils.isEmpty(unitId)) {
            if (platform == AD_FB) {
                ad = new FbNative(context, unitId);
            } else if (platform == AD_MOPUB) {
                ad = new MopubNative(context, unitId);
            } else if (platform == AD_FB_NB) {
                ad = new FbNativeBanner(context, unitId);
            }
            if (ad != null) {
                ad.setListener(listener);
                ad.loadAd();
            }
        }
        return ad;
    }

    /**
     * The platform is a long but is compared with the int constants by widening, so 12L matches
     * AD_MOPUB.
     */
    public BaseRewardedVideo loadRewardedVideo(Context context, long platform, String unitId, RewardedAdListener listener) {
        BaseRewardedVideo ad = null;
        if (adEnable && !TextUtils.isEmpty(unitId)) {
            // Only Vungle and MoPub have rewarded classes, so AD_FB or AD_FB_NB returns null here.
            if (platform == AD_VUNGLE) {
                ad = new VuRewardedVideo(context, unitId);
            } else if (platform == AD_MOPUB) {
                ad = new MopubRewardedVideo(context, unitId);
            }
            if (ad != null) {
                ad.setListener(listener);
                ad.loadAd();
            }
        }
        return ad;
    }
}
