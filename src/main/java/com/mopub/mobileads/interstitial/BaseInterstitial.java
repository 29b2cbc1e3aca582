/*
 * Base for platform interstitials: subclasses wrap one SDK ad and report to a single
 * InterstitialListener. This class stores the context, unit id and platform code and offers two
 * ways to show. showAd calls show only for a loaded ad and swallows any throwable. loadingShow
 * first puts up a non-cancelable AdLoadingDialog for 1.5 seconds and shows the ad when the dialog
 * is dismissed.
 */
package com.mopub.mobileads.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.interstitial.view.AdLoadingDialog;

import hd.movies.free.online.watch.R;

public abstract class BaseInterstitial {
    protected String adUnitId;
    protected Context context;
    private AdLoadingDialog loadingDialog;
    protected InterstitialListener listener = null;
    /**
     * Code given by AdFactory; AdInterstitial uses it as the key in adsByPlatform.
     */
    private int platform = 0;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called loadingShow.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void destroy();

    public abstract boolean isAdLoaded();

    public abstract void loadAd();

    protected abstract void show();

    BaseInterstitial(Context context, String unitId, int platformType) {
        this.context = context;
        this.adUnitId = unitId;
        this.platform = platformType;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        // Any error from the SDK's show is swallowed, so the caller learns nothing of a failed
        // show.
        try {
            if (isAdLoaded()) {
                show();
            }
        } catch (Throwable t) {
        }
    }

    public void loadingShow() {
        loadingShow(this.context);
    }

    public void loadingShow(Context context) {
        if (context != null) {
            try {
                // The null check keeps a second dialog from opening while one is up, and the ad
                // must already be loaded at this point.
                if (this.loadingDialog == null && isAdLoaded()) {
                    this.loadingDialog = new AdLoadingDialog(context, R.style.AdLoadingDialogTheme);
                    this.loadingDialog.setCancelable(false);
                    // The ad is shown once the loading dialog goes away
                    this.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            BaseInterstitial.this.showAd();
                        }
                    });
                    this.loadingDialog.show();
                    // After 1500 ms the dismiss fires the dismiss listener above, and showAd
                    // checks isAdLoaded again before showing.
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (BaseInterstitial.this.loadingDialog != null) {
                                    BaseInterstitial.this.loadingDialog.dismiss();
                                    BaseInterstitial.this.loadingDialog = null;
                                }
                            } catch (Throwable th) {
                                // The screen is gone: a later call opens a new dialog.
                                BaseInterstitial.this.loadingDialog = null;
                            }
                        }
                    }, 1500L);
                }
            } catch (Throwable th) {
            }
        } else {
            // Without a context no dialog can be built, so the ad is shown at once.
            showAd();
        }
    }
}
