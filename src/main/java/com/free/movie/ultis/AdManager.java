/*
 * Singleton that owns three ad units: a primary and a secondary interstitial, each built from
 * three network entries, and a rewarded video built from two. Callers load units ahead of time and
 * show them later. showOrDefer and showPendingInterstitial hand a primary show request across
 * through the pendingShow flag. The rewarded video's events go to whichever listener was last set
 * through setRewardListener, which RewardAdDialog sets and clears. shouldShowAds combines
 * campaign, config, version and region checks to decide whether ads apply at all.
 */
package com.free.movie.ultis;

import android.app.Activity;
import android.content.Context;

import com.free.movie.App;
import com.mopub.mobileads.AdFactory;
import com.mopub.mobileads.interstitial.AdInterstitial;
import com.mopub.mobileads.interstitial.BaseInterstitial;
import com.mopub.mobileads.interstitial.InterstitialListener;
import com.mopub.mobileads.model.AdWrapper;
import com.mopub.mobileads.rewarded.AdRewardedVideo;
import com.mopub.mobileads.rewarded.BaseRewardedVideo;
import com.mopub.mobileads.rewarded.RewardedAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理器，单例
 * 管理插页广告和激励视频
 */
public class AdManager {
    private static volatile AdManager instance;

    /**
     * Each list holds network and unit pairs and is handed to its unit in the order added in the
     * constructor.
     */
    private List<AdWrapper> primaryInterstitialAds = new ArrayList<>();
    private List<AdWrapper> secondaryInterstitialAds = new ArrayList<>();
    private List<AdWrapper> rewardedAds = new ArrayList<>();
    public List<AdWrapper> tertiaryAds = new ArrayList<>();

    private AdInterstitial primaryInterstitial;
    private AdInterstitial secondaryInterstitial;
    private AdRewardedVideo rewardedVideo;

    /**
     * Passed to rewardedVideo.load on every call to loadRewardedVideo.
     */
    public int rewardAttempts = 2;
    /**
     * Set when a primary show was asked for before the ad had loaded, and consumed by
     * showPendingInterstitial.
     */
    private boolean pendingShow = false;
    /**
     * Single slot: setting a listener replaces the previous one, and null stops forwarding.
     */
    private RewardedAdListener rewardListener;
    private AdManager() {

        primaryInterstitialAds.clear();
        primaryInterstitialAds.add(new AdWrapper(AdFactory.AD_FB, AdIds.facebookPlacementOne));
        primaryInterstitialAds.add(new AdWrapper(AdFactory.AD_VUNGLE, AdIds.openAdUnit));
        primaryInterstitialAds.add(new AdWrapper(AdFactory.AD_MOPUB, AdIds.mopubPlacementOne));
        primaryInterstitial = new AdInterstitial(primaryInterstitialAds);

        tertiaryAds.clear();
        tertiaryAds.add(new AdWrapper(AdFactory.AD_FB, AdIds.facebookPlacementThree));
        tertiaryAds.add(new AdWrapper(AdFactory.AD_FB_NB, AdIds.facebookPlacementFour));
        tertiaryAds.add(new AdWrapper(AdFactory.AD_MOPUB, AdIds.mopubPlacementFour));

        rewardedAds.clear();
        rewardedAds.add(new AdWrapper(AdFactory.AD_VUNGLE, AdIds.rewardAdUnit));
        rewardedAds.add(new AdWrapper(AdFactory.AD_MOPUB, AdIds.mopubPlacementThree));
        rewardedVideo = new AdRewardedVideo(rewardedAds);

        secondaryInterstitialAds.clear();
        secondaryInterstitialAds.add(new AdWrapper(AdFactory.AD_FB, AdIds.facebookPlacementTwo));
        secondaryInterstitialAds.add(new AdWrapper(AdFactory.AD_VUNGLE, AdIds.globalAdUnit));
        secondaryInterstitialAds.add(new AdWrapper(AdFactory.AD_MOPUB, AdIds.mopubPlacementTwo));
        secondaryInterstitial = new AdInterstitial(secondaryInterstitialAds);

    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) instance = new AdManager();
            }
        }
        return instance;
    }

    /**
     * 显示次级插页广告；未就绪时提示并开始加载，加载完成后展示
     */
    public void showSecondaryInterstitial(final Activity context) {
        // When the ad is loaded, it is shown only if ActivityTracker.isEnabled. Otherwise the
        // method toasts and, unless a load is already running, starts one. A second call during
        // loading only shows the toast again.
        if (secondaryInterstitial.isAdLoaded()) {
            if (ActivityTracker.isEnabled()) {
                secondaryInterstitial.tryShow();
            }
        } else {
            ToastUtil.showShortToast("Loading ad...");
            if (!secondaryInterstitial.isAdLoading()) {
                // This listener shows the ad as soon as it arrives, again only while
                // ActivityTracker is enabled.
                secondaryInterstitial.load(context, new InterstitialListener() {
                    @Override
                    public void onAdLoaded(BaseInterstitial interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        if (ActivityTracker.isEnabled()) {
                            interstitialAd.showAd();
                        }
                    }
                });
            }
        }
    }


    /**
     * 尝试显示主插页广告；若尚未就绪，设置延迟标记，由 showPendingInterstitial 稍后展示
     */
    public void showOrDefer(Context context) {
        // A loaded ad is shown at once and any earlier deferred request is dropped. Otherwise the
        // request waits for showPendingInterstitial.
        if (isPrimaryLoaded()) {
            pendingShow = false;
            primaryInterstitial.tryShow(context);
        } else {
            pendingShow = true;
        }
    }

    /**
     * 展示激励广告弹窗，完成后回调奖励结果
     */
    public void showRewardedAd(Context context, RewardAdDialog.RewardCallback callback) {
        new RewardAdDialog(rewardedVideo, callback).show(context);
    }
    public void setRewardListener(RewardedAdListener rewardListener){
        this.rewardListener = rewardListener;
    }

    /**
     * 加载主插页广告，返回 true 表示开始了加载（之前未加载）
     */
    public boolean loadPrimaryInterstitial(Activity context, InterstitialListener listener) {
        // Unlike loadSecondaryInterstitial, this does not check isAdLoading, so a call during a
        // running load calls load again and still returns true.
        if (!primaryInterstitial.isAdLoaded()) {
            primaryInterstitial.load(context, listener);
            return true;
        }
        return false;
    }

    /**
     * 若之前有延迟的展示请求且当前允许展示，则展示主插页广告
     */
    public void showPendingInterstitial() {
        // Shows on ActivityTracker's current activity, not on the context given to showOrDefer.
        // The flag is cleared right after tryShow.
        if (pendingShow && ActivityTracker.isEnabled()) {
            primaryInterstitial.tryShow(ActivityTracker.getInstance().getActivity());
            pendingShow = false;
        }
    }

    /**
     * 加载次级插页广告
     */
    public void loadSecondaryInterstitial(Activity context, InterstitialListener listener) {
        if (!secondaryInterstitial.isAdLoaded() && !secondaryInterstitial.isAdLoading()) {
            secondaryInterstitial.load(context, listener);
        }
    }

    /**
     * 加载激励视频
     */
    public void loadRewardedVideo(final Context context) {
        // Each call builds a new listener that reads rewardListener when each event fires, not
        // when the load starts. A listener set after loading has begun therefore still receives
        // this load's events.
        rewardedVideo.load(context, rewardAttempts, new RewardedAdListener() {
            @Override
            public void onAdClosed(BaseRewardedVideo ad) {
                // 视频关闭后自动重新加载下一个
                loadRewardedVideo(context);
                if(rewardListener!=null){
                    rewardListener.onAdClosed(ad);
                }
            }

            @Override
            public void onAdLoaded(BaseRewardedVideo ad) {
                if(rewardListener!=null){
                    rewardListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onError(BaseRewardedVideo ad, Object error) {
                if(rewardListener!=null){
                    rewardListener.onError(ad,error);
                }
            }

            @Override
            public void onReward(BaseRewardedVideo ad) {
                if(rewardListener!=null){
                    rewardListener.onReward(ad);
                }

            }
        });
    }

    public boolean isRewardedVideoLoaded() {
        return rewardedVideo.isAdLoaded();
    }

    public boolean isPrimaryLoaded() {
        return primaryInterstitial.isAdLoaded();
    }

    /**
     * Unlike isPrimaryLoaded, this also requires ActivityTracker.isEnabled.
     */
    public boolean isSecondaryReady() {
        return secondaryInterstitial.isAdLoaded() && ActivityTracker.isEnabled();
    }

    /**
     * 判断当前设备是否应显示广告
     */
    public boolean shouldShowAds() {
        // The order of the checks matters. The CampaignUtil advertise flag suppresses ads first.
        // If App.adsEnabled is false, ads always show. Otherwise ads show when
        // VersionChecker.isNewerVersion(App.config.onlist) is false, and only outside the China
        // region when it is true.
        if (CampaignUtil.isAdvertise()) {
            return false;
        }
        if (!App.adsEnabled) {
            return true;
        }

        if (!VersionChecker.isNewerVersion(App.config.onlist)) {
            return true;
        }

        // 在国内就不展示广告
        return !CampaignUtil.isChinaRegion();
    }
}
