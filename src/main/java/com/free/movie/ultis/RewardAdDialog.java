/*
 * Drives one MaterialDialog through these states: the first prompt, loading with a 10-second
 * timeout, error, reward unlocked, and closed without reward. Button presses and ad events all
 * change the same dialog. Each state that ends the waiting cancels the pending timeout through the
 * main-thread handler. The caller's RewardCallback gets onWatchRequested when Watch Ad is pressed.
 * On dismissal it gets at most one of onRewardGranted and onAdFailed, and neither if the user
 * simply closed the dialog.
 */
package com.free.movie.ultis;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mopub.mobileads.rewarded.AdRewardedVideo;
import com.mopub.mobileads.rewarded.BaseRewardedVideo;
import com.mopub.mobileads.rewarded.RewardedAdListener;

import hd.movies.free.online.watch.R;

/**
 * Dialog that gates a reward behind a rewarded video. It becomes AdManager's reward listener only
 * after Watch Ad is pressed and is cleared when the ad closes (so the reload that follows is not
 * shown again) or on dismiss.
 */
public class RewardAdDialog extends RewardedAdListener {

    public interface RewardCallback {
        void onWatchRequested();
        void onRewardGranted();
        void onAdFailed();
    }

    private AdRewardedVideo rewardedVideo;
    private RewardCallback callback;
    private MaterialDialog dialog;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * errored and rewarded are read on dismissal to choose the callback; rewarded wins when both
     * are set.
     */
    private boolean errored = false;
    private boolean rewarded = false;
    private boolean closedWithoutReward = false;

    public RewardAdDialog(AdRewardedVideo rewardedVideo, RewardCallback callback) {
        this.rewardedVideo = rewardedVideo;
        this.callback = callback;
    }

    /**
     * Clears dialog first so that late ad events skip their UI updates. Then it removes the
     * timeout and detaches from AdManager before reporting. callback is nulled so the report runs
     * only once.
     */
    private void onDialogDismissed() {
        dialog = null;
        cancelPendingCallbacks();
        AdManager.getInstance().setRewardListener(null);
        if (callback != null) {
            if (rewarded) callback.onRewardGranted();
            else if (errored) callback.onAdFailed();
        }
        callback = null;
    }

    /**
     * Marks the error even when the dialog is already gone. The only button left is OK, which
     * dismisses through the onNegative handler.
     */
    private void showErrorState() {
        cancelPendingCallbacks();
        errored = true;
        if (dialog == null) return;
        dialog.getProgressBar().setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.setContent(R.string.bu);
        dialog.setActionButton(DialogAction.POSITIVE, null);
        dialog.setActionButton(DialogAction.NEGATIVE, "OK");
    }

    /**
     * Runs when a load finishes while this dialog is the listener: it stops the timeout and shows
     * the video.
     */
    private void showWhenReady() {
        cancelPendingCallbacks();
        if (dialog == null) return;
        dialog.getProgressBar().setVisibility(View.GONE);
        rewardedVideo.tryShow();
    }

    /**
     * The guard stops a second dialog from being built on this instance. autoDismiss(false) keeps
     * the dialog open after Watch Ad so it can change state, and cancelable(false) means the user
     * can leave only through a button.
     */
    public void show(final Context context) {
        if (dialog != null) return;

        dialog = new MaterialDialog.Builder(context)
                .title("Free Movies")
                .cancelable(false)
                .autoDismiss(false)
                .progress(true, 0)
                .backgroundColorRes(R.color.af)
                .positiveText("Watch Ad")
                .negativeText("Close")
                .negativeColor(Color.GRAY)
                .content(R.string.bv)
                .positiveColorRes(R.color.d_)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onDialogDismissed();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Registers before any show or load, so every event of this attempt
                        // reaches the dialog.
                        AdManager.getInstance().setRewardListener(RewardAdDialog.this);
                        if (callback != null) {
                            callback.onWatchRequested();
                        }
                        // A loaded ad is shown at once. Otherwise a load starts unless one is
                        // running, and the spinner and timeout wait for onAdLoaded to show it.
                        if (rewardedVideo.isAdLoaded()) {
                            rewardedVideo.tryShow();
                        } else {
                            if (!rewardedVideo.isAdLoading()) {
                                AdManager.getInstance().loadRewardedVideo(context);
                            }
                            showLoadingState();
                        }
                    }
                })
                .show();
        // progress(true, 0) creates the progress bar; it stays hidden until loading starts.
        dialog.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed(BaseRewardedVideo ad) {
        super.onAdClosed(ad);
        AdManager.getInstance().setRewardListener(null);
        // True when onReward had not arrived by the time the ad closed; the dialog then shows the
        // no-reward text with a lone OK.
        closedWithoutReward = !rewarded;
        if (closedWithoutReward && dialog != null) {
            dialog.getProgressBar().setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setContent(R.string.bs);
            dialog.setActionButton(DialogAction.POSITIVE, null);
            dialog.setActionButton(DialogAction.NEGATIVE, "OK");
        }
    }

    @Override
    public void onAdLoaded(BaseRewardedVideo ad) {
        super.onAdLoaded(ad);
        showWhenReady();
    }

    @Override
    public void onError(BaseRewardedVideo ad, Object error) {
        super.onError(ad, error);
        showErrorState();
    }

    @Override
    public void onReward(BaseRewardedVideo ad) {
        super.onReward(ad);
        rewarded = true;
        if (dialog != null) {
            dialog.getProgressBar().setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setContent("Unlocked! press ok to watch movie..");
            dialog.setActionButton(DialogAction.POSITIVE, null);
            dialog.setActionButton(DialogAction.NEGATIVE, "OK");
        }
    }

    /**
     * Removes both buttons, so this state ends only through an ad event or the timeout.
     */
    private void showLoadingState() {
        dialog.getProgressBar().setVisibility(View.VISIBLE);
        dialog.setCancelable(false);
        dialog.setContent(R.string.bt);
        dialog.setActionButton(DialogAction.POSITIVE, null);
        dialog.setActionButton(DialogAction.NEGATIVE, null);
        scheduleErrorFallback();
    }

    // 加载超时后显示错误状态
    private void scheduleErrorFallback() {
        // Fires after 10000 ms unless a later state or the dismissal removes it first through
        // cancelPendingCallbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showErrorState();
            }
        }, 10000L);
    }

    private void cancelPendingCallbacks() {
        // A null token removes every pending runnable on this handler, and only
        // scheduleErrorFallback posts to it.
        handler.removeCallbacksAndMessages(null);
    }
}
