package com.free.movie.myactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.free.movie.App;
import com.free.movie.ultis.AdManager;
import com.mopub.mobileads.interstitial.BaseInterstitial;
import com.mopub.mobileads.interstitial.InterstitialListener;

import hd.movies.free.online.watch.R;

/**
 * Splash screen activity.
 *
 * <p>Flow: show splash → load MoPub interstitial → on ad loaded or error,
 * navigate to HomeActivity, or after four seconds at the latest.
 */
public class SplashActivity extends AppCompatActivity {

    /** Guard flag to prevent double navigation to HomeActivity. */
    boolean navigated = false;

    /** Flag indicating ad loading has finished (success or failure). */
    boolean adFinished = false;

    // ──────────────────────────────────────────────────────────────────
    //  Ad loading
    // ──────────────────────────────────────────────────────────────────

    /**
     * Initiates interstitial ad loading via {@link AdManager}.
     *
     * <p>If ads are disabled by server config (ads == "0") or the ad is
     * already loaded, skips directly to navigation. Once loaded, a show
     * that HomeActivity deferred is made; otherwise HomeActivity shows it.
     */
    private void loadAd() {
        boolean adsDisabled = "0".equals(App.config.ads);
        if (adsDisabled || !AdManager.getInstance().loadPrimaryInterstitial(this, new InterstitialListener() {
            @Override
            public void onAdLoaded(BaseInterstitial interstitial) {
                AdManager.getInstance().showPendingInterstitial();
                onAdFinished();
            }

            @Override
            public void onError(BaseInterstitial interstitial, Object error) {
                onAdFinished();
            }
        })) {
            // Ads disabled or already loaded — navigate immediately
            onAdFinished();
        }
    }

    // ──────────────────────────────────────────────────────────────────
    //  Navigation
    // ──────────────────────────────────────────────────────────────────

    /**
     * Called when ad loading completes (success or failure).
     * Marks ad as finished and triggers navigation.
     */
    private void onAdFinished() {
        adFinished = true;
        proceedIfReady();
    }

    /**
     * Starts HomeActivity if the ad has finished.
     */
    private void proceedIfReady() {
        if (adFinished) {
            goHome();
        }
    }

    /**
     * Navigates to HomeActivity once; later calls do nothing.
     */
    private void goHome() {
        if (navigated) return;
        navigated = true;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    // ──────────────────────────────────────────────────────────────────
    //  Lifecycle
    // ──────────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isTabletDevice = getResources().getBoolean(R.bool.d);
        setRequestedOrientation(isTabletDevice
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.a_);

        loadAd();

        // Fallback: ensure navigation even if ad loading hangs for >4s
        new Handler().postDelayed(new Runnable() {
            @Override public void run() { goHome(); }
        }, 4000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
