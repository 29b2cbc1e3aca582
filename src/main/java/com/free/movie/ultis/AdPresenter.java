/*
 * Shows the secondary interstitial through AdManager unless App.config.ads is "0";
 * showInterstitialAd is a plain alias for it.
 */
package com.free.movie.ultis;

import android.app.Activity;

import com.free.movie.App;

// 按配置展示次级插页广告
public class AdPresenter {


    public void showInterstitialIfEnabled(Activity ctx) {
        if("0".equals(App.config.ads))
            return;

        AdManager.getInstance().showSecondaryInterstitial(ctx);
    }

    public void showInterstitialAd(Activity navigator) {
        showInterstitialIfEnabled(navigator);
    }
}
