package com.free.movie;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.free.movie.model.Config;
import com.free.movie.myactivity.HomeActivity;
import com.free.movie.myactivity.SplashActivity;
import com.free.movie.recommend.RecommendManager;
import com.free.movie.ultis.AdManager;
import com.free.movie.ultis.CampaignUtil;
import com.mopub.mobileads.AdFactory;
import com.mopub.mobileads.interstitial.view.AdLoadingDialog;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.AdFill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StandIn {

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent started() {
        // Removes the intent from the queue as it reads it, so each launch can be checked only
        // once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void appStartRunsTheDeviceCheckAndSetsUpAdsConfigRatingAndRecommendations() {
        awaitConfig();
        assertTrue(Vungle.isInitialized());
        assertEquals(1, App.prefs.getNormal());
        assertTrue(App.adsEnabled);
        assertEquals(backend.baseUrl(), App.prefs.getConfig().host);
        // App start stores a rating total of 2, the number of prompt shows RateActivityTest runs
        // out.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(App.context).getInt("rate_total", 0));
        assertSame(App.context, RecommendManager.appContext);
        assertTrue(AdManager.getInstance().shouldShowAds());
    }

    @Test
    public void splashGoesHomeOnceWhenTheAdLoadsAndHomeShowsItAfterTheLoadingDialog() {
        awaitConfig();
        AdFill.fill = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> AdManager.getInstance().isPrimaryLoaded());
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdLoadingDialog && loading.isShowing());
        // After 1500 ms the loading dialog has closed and the primary ad has been shown, so it no
        // longer counts as loaded.
        idleFor(1500);
        assertFalse(loading.isShowing());
        assertFalse(AdManager.getInstance().isPrimaryLoaded());
        // Another 4000 ms, past the splash's timeout, brings no second launch of home.
        idleFor(4000);
        assertNull(started());
    }

    @Test
    public void splashGoesHomeAtOnceWithAdsZeroOnALoadErrorAndAfterFourSecondsAtTheLatest() {
        awaitConfig();
        // With ads "0" the splash opens home at once, without waiting on the looper.
        App.config.ads = "0";
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(AdManager.getInstance().isPrimaryLoaded());
        // With ads "1" and no fill, the load fails, and home opens as soon as that error is
        // delivered.
        App.config.ads = "1";
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        // With ads disabled the load never answers, so only the timeout moves on. 3900 ms gives
        // nothing, and the next 100 ms reaches 4000 ms and opens home.
        AdFactory.adEnable = false;
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(3900);
        assertNull(started());
        idleFor(100);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void homeDefersThePrimaryInterstitialAndShowsItWhenTheSplashLoadArrives() {
        awaitConfig();
        AdFill.fill = true;
        // The splash is only created, so its ad load is in flight when home opens. Home shows the
        // loading dialog and waits for the load to arrive.
        Robolectric.buildActivity(SplashActivity.class).create();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdLoadingDialog && loading.isShowing());
        idleFor(1500);
        assertFalse(AdManager.getInstance().isPrimaryLoaded());
    }

    @Test
    public void aFetchedConfigIsStoredAndAppliedAndTheEncodePrefFollowsIt() {
        awaitConfig();
        assertEquals("0", App.prefs.getString("encode", null));
        backend.config("encode", "1");
        try {
            app().loadConfig();
            idleUntil(() -> "1".equals(App.prefs.getString("encode", null)));
            assertEquals("1", App.config.encode);
            assertEquals("1", App.prefs.getConfig().encode);
        } finally {
            backend.config("encode", "0");
        }
    }

    @Test
    public void aStoredNormalFlagOfZeroDisablesAdsAndEveryAppliedConfigGetsAdsZero() {
        awaitConfig();
        // A stored normal flag of 0 survives onCreate, turns ads off, and forces ads "0" on the
        // applied config. The stored copy from the second fetch still holds "1".
        App.prefs.setNormal(0);
        app().onCreate();
        assertEquals(0, App.prefs.getNormal());
        assertFalse(App.adsEnabled);
        assertEquals("0", App.config.ads);
        idleUntil(() -> App.prefs.getCfgCount() == 2);
        assertEquals("1", App.prefs.getConfig().ads);
        assertEquals("0", App.config.ads);
        assertTrue(AdManager.getInstance().shouldShowAds());
    }

    @Test
    public void theRegionCheckRunsForTheFirstConfigOnlyAndShouldShowAdsFollowsItsRules() {
        TelephonyManager phone = (TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set before the first config arrives, because the region check runs
        // only then.
        shadowOf(phone).setSimCountryIso("cn");
        awaitConfig();
        AdManager ads = AdManager.getInstance();
        assertTrue(CampaignUtil.isChinaRegion());
        assertFalse(ads.shouldShowAds());
        // Once onlist is set to this value, shouldShowAds turns true for the China region.
        App.config.onlist = "2.1.0";
        assertTrue(ads.shouldShowAds());
        shadowOf(phone).setSimCountryIso("us");
        app().loadConfig();
        // The second config is fetched with a US SIM, but the region stays China because the check
        // is not repeated.
        idleUntil(() -> App.prefs.getCfgCount() == 2);
        assertTrue(CampaignUtil.isChinaRegion());
        assertFalse(ads.shouldShowAds());
        // With App.adsEnabled false, shouldShowAds returns true. Enabling the campaign flag then
        // turns it false.
        App.adsEnabled = false;
        assertTrue(ads.shouldShowAds());
        CampaignUtil.enableAdvertise();
        assertFalse(ads.shouldShowAds());
    }

    @Test
    public void behindAProxyEveryRequestIsAnswered400EmptyAndTheCachedConfigStays() throws Exception {
        awaitConfig();
        Config cached = new Config();
        cached.host = "http://cached.localhost/";
        App.prefs.setConfig(cached);
        // Setting the proxy property makes every request get an empty 400 answer, as the first
        // assertions check.
        System.setProperty("http.proxyHost", "proxy.localhost");
        try {
            retrofit2.Response<Config> answer = App.createService(App.ConfigService.class).fetchConfig().execute();
            assertEquals(400, answer.code());
            assertEquals("", answer.errorBody().string());
            app().loadConfig();
            // loadConfig applies the cached config at once, before any answer arrives.
            assertEquals(cached.host, App.config.host);
            // Waits until the fetch's answer is posted to the main looper, then delivers it.
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(cached.host, App.config.host);
            // The failed fetch stores nothing, so the count stays at the one from app start.
            assertEquals(1, App.prefs.getCfgCount());
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }
}
