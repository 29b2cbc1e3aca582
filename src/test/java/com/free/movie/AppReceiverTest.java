package com.free.movie;

import android.content.Intent;
import android.os.Looper;

import com.free.movie.recommend.RecommendBean;
import com.free.movie.ultis.AdManager;
import com.free.movie.ultis.CampaignUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest extends StandIn {

    @Before
    public void setUp() {
        awaitConfig();
    }

    private static void refer(String referrer) {
        // The receiver runs only when the main looper is idled, so the idle call has to come
        // before the caller's assertions.
        App.context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCampaignReferrerEnablesTheCampaignFlag() {
        // The referrer is percent-encoded: "%3D" is "=" and "%26" is "&".
        refer("utm_source%3Dgoogle%26utm_medium%3Dcpc");
        assertTrue(App.prefs.isReferrerHandled());
        assertTrue(CampaignUtil.isAdvertise());
        assertTrue(App.prefs.getBoolean("advertise", false));
        // Once the campaign flag is set, shouldShowAds turns false.
        assertFalse(AdManager.getInstance().shouldShowAds());
    }

    @Test
    public void theReferrerThatARecommendationWritesEnablesTheCampaignFlag() {
        // The referrer handed to refer is everything after "&referrer=" in the recommendation's
        // URL, so the test covers the exact text a recommendation produces.
        String url = new RecommendBean(App.context.getPackageName() + "%%Free Movies%%20%%1").getUrl();
        refer(url.substring(url.indexOf("&referrer=") + "&referrer=".length()));
        assertTrue(CampaignUtil.isAdvertise());
    }

    @Test
    public void onlyTheFirstReferrerCountsAndIgnoredOnesLeaveItOpen() {
        // Neither an empty referrer nor one sent while App.adsEnabled is false marks the referrer
        // handled, so a later referrer can still be taken.
        refer("");
        App.adsEnabled = false;
        refer("gclid%3Dabc");
        assertFalse(App.prefs.isReferrerHandled());
        App.adsEnabled = true;
        refer("utm_source%3Dgoogle%26utm_medium%3Dorganic");
        assertTrue(App.prefs.isReferrerHandled());
        // After the organic referrer is handled, this gclid referrer is ignored, so the campaign
        // flag stays false.
        refer("gclid%3Dabc");
        assertFalse(CampaignUtil.isAdvertise());
    }
}
