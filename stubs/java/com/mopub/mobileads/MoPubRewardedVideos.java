// Stand-in for MoPub's static rewarded-video API: fills only when standin.AdFill.fill is set.
// The last listener set receives every event.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdFill;

public class MoPubRewardedVideos {
    private static volatile MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
        listener = l;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        AdFill.load(fill -> { if (fill) loaded.add(adUnitId); }, () -> listener,
                l -> l.onRewardedVideoLoadSuccess(adUnitId), l -> l.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL));
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    /**
     * Nothing plays: each show reports start, completion with an empty reward and close at once,
     * and never a playback error.
     */
    public static void showRewardedVideo(final String adUnitId) {
        if (!loaded.contains(adUnitId)) return;
        AdFill.post(() -> {
            MoPubRewardedVideoListener l = listener;
            if (l != null) {
                l.onRewardedVideoStarted(adUnitId);
                l.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
            }
            loaded.remove(adUnitId);
            if (l != null) l.onRewardedVideoClosed(adUnitId);
        });
    }
}
