/*
 * Adapts the MoPub rewarded video SDK to BaseRewardedVideo. The constructor registers an SDK
 * listener through a static call. Its callbacks ignore adUnitId and pass every event on as coming
 * from this instance, and a completed video sets rewarded before onReward is sent. Loading,
 * showing and readiness go straight to the static MoPubRewardedVideos calls for adId, so this
 * class keeps no ad state.
 */
package com.mopub.mobileads.rewarded;

import android.content.Context;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MopubRewardedVideo extends BaseRewardedVideo {


    public MopubRewardedVideo(Context context, String adId) {
        super(context, adId);
        // Events that arrive before setListener is called are dropped by the null checks below.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                if (listener != null) {
                    listener.onAdLoaded(MopubRewardedVideo.this);
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                if (listener != null) {
                    listener.onError(MopubRewardedVideo.this, errorCode);
                }
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {

            }

            // A failed playback ends the ad as a close does.
            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                if (listener != null) {
                    listener.onAdClosed(MopubRewardedVideo.this);
                }
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {

            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                if (listener != null) {
                    listener.onAdClosed(MopubRewardedVideo.this);
                }
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                rewarded = true;
                if (listener != null) {
                    listener.onReward(MopubRewardedVideo.this);
                }
            }
        });
    }

    @Override
    protected void present() {
        MoPubRewardedVideos.showRewardedVideo(adId);
    }

    @Override
    public void destroy() {
        // Clears the SDK listener registered in the constructor, after which these callbacks no
        // longer reach the fallback chain.
        MoPubRewardedVideos.setRewardedVideoListener(null);
    }

    @Override
    public boolean isAdLoaded() {
        // The SDK is asked on each call, so this turns false once it holds no ready video for
        // adId, which lets AdRewardedVideo load again.
        return MoPubRewardedVideos.hasRewardedVideo(adId);
    }

    @Override
    public void loadAd() {
        MoPubRewardedVideos.loadRewardedVideo(adId);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
