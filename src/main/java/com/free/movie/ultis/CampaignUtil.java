package com.free.movie.ultis;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.free.movie.App;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Campaign and region flags. They live in App.prefs; loadFlags reads them into memory.
 */
public class CampaignUtil {
    private static boolean advertise = false;
    private static boolean chinaRegion = false;

    /**
     * The region is China when the SIM's country, else the network's, else the locale's is CN.
     */
    public static void checkRegion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        chinaRegion = "cn".equalsIgnoreCase(country);
        App.prefs.putBoolean("china_region", chinaRegion);
    }

    public static void loadFlags() {
        advertise = App.prefs.getBoolean("advertise", false);
        chinaRegion = App.prefs.getBoolean("china_region", false);
    }

    public static boolean isAdvertise() {
        return advertise;
    }

    public static void enableAdvertise() {
        advertise = true;
        App.prefs.putBoolean("advertise", true);
    }

    public static boolean isChinaRegion() {
        return chinaRegion;
    }

    /**
     * A referrer from a paid campaign: it carries a click id or the cpc medium.
     */
    public static boolean isCampaignUrl(String referrer) {
        return referrer.contains("gclid=") || referrer.contains("utm_medium=cpc");
    }

    /**
     * A referrer that RecommendBean.getUrl wrote for this app: source appRecommend, medium the md5
     * of this app's package name.
     */
    public static boolean isAppUrl(String referrer) {
        return referrer.contains("utm_source=appRecommend")
                && referrer.contains("utm_medium=" + md5(App.context.getPackageName()));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent)
                ? "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")"
                : agent;
    }
}
