/*
 * Decodes the referrer extra as UTF-8 and lets CampaignUtil test it as a campaign or app link,
 * turning on its advertise mode on a match.
 */
package com.free.movie.ultis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.free.movie.App;

import java.net.URLDecoder;

/**
 * 接收 Play Store 安装推荐参数广播，只处理首次，来源匹配时启用推广标记。
 */
public class AppReceiver extends BroadcastReceiver {
    public AppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer catch logs and swallows any throwable from the checks, so onReceive never
        // throws.
        try {
            String r = intent.getStringExtra("referrer");
            if (TextUtils.isEmpty(r)) return;
            try {
                r = URLDecoder.decode(r, "utf-8");
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            // The handled flag is stored before the URL test, so only the first referrer after ads
            // are enabled is ever examined. Empty or undecodable referrers, and those arriving
            // while App.adsEnabled is false, leave the flag unset.
            if (!App.adsEnabled) return;
            if (App.prefs.isReferrerHandled()) return;
            App.prefs.setReferrerHandled(true);
            if (CampaignUtil.isCampaignUrl(r) || CampaignUtil.isAppUrl(r)) {
                CampaignUtil.enableAdvertise();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
