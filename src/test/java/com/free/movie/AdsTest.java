/*
 * Robolectric tests for the ad waterfalls, native rendering, the ad presenter and the reward
 * dialog. AdFill.fill decides whether an ad request fills, and results come back as main-looper
 * tasks, so nothing happens until a test idles the looper or runs a single task. fillAfter uses
 * this to flip the switch between one network's failure and the next request. Listener callbacks
 * go into events in order, so each test asserts on the whole sequence.
 */
package com.free.movie;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.free.movie.ultis.AdManager;
import com.free.movie.ultis.AdPresenter;
import com.free.movie.ultis.RewardAdDialog;
import com.free.movie.views.NativeExpressViews;
import com.mopub.mobileads.AdFactory;
import com.mopub.mobileads.interstitial.AdInterstitial;
import com.mopub.mobileads.interstitial.BaseInterstitial;
import com.mopub.mobileads.interstitial.InterstitialListener;
import com.mopub.mobileads.interstitial.VuInterstitial;
import com.mopub.mobileads.model.AdWrapper;
import com.mopub.mobileads.nativead.AdNative;
import com.mopub.mobileads.nativead.FbNative;
import com.mopub.mobileads.nativead.MopubNative;
import com.mopub.mobileads.rewarded.AdRewardedVideo;
import com.mopub.mobileads.rewarded.BaseRewardedVideo;
import com.mopub.mobileads.rewarded.RewardedAdListener;
import com.mopub.mobileads.rewarded.VuRewardedVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hd.movies.free.online.watch.R;
import standin.AdFill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends StandIn {
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final InterstitialListener interstitialEvents = new InterstitialListener() {
        @Override
        public void onAdLoaded(BaseInterstitial ad) {
            events.add("loaded " + ad.getPlatform());
        }

        @Override
        public void onError(BaseInterstitial ad, Object error) {
            events.add("error");
        }
    };
    private ActivityController<Activity> screen;
    private Activity host;

    @Before
    public void setUp() {
        awaitConfig();
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(Activity.class).setup();
        host = screen.get();
    }

    private static void idle() {
        // Runs every task that is due now on the paused main looper; delayed tasks, such as a
        // timeout, wait for the clock to move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the first `failing` networks of a waterfall fail and the next one fill: each request
     * takes the fill switch as it is when the previous network's error arrives.
     */
    private static void fillAfter(int failing) {
        // Trace for failing 3: the switch stays false for the first two tasks and turns true
        // before the third, so the request that follows the third error fills.
        for (int i = 1; i <= failing; i++) {
            AdFill.fill = i == failing;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        idle();
    }

    private static List<AdWrapper> networks(String id) {
        // Facebook, Vungle and MoPub in that order, with ids prefixed by the test so that each
        // load has its own units.
        return Arrays.asList(new AdWrapper(AdFactory.AD_FB, id + "-fb"), new AdWrapper(AdFactory.AD_VUNGLE, id + "-vu"),
                new AdWrapper(AdFactory.AD_MOPUB, id + "-mp"));
    }

    @Test
    public void interstitialWaterfallTriesEachNetworkRetriesWholePassesAndReportsOneError() {
        AdInterstitial failing = new AdInterstitial(networks("w1"));
        // Fill is off and one retry is allowed, so all three networks fail on both passes and the
        // listener still gets a single error.
        assertTrue(failing.load(host, 1, interstitialEvents));
        idle();
        assertEquals(Arrays.asList("error"), events);
        assertFalse(failing.isAdLoading());
        AdInterstitial retried = new AdInterstitial(networks("w2"));
        retried.load(host, 1, interstitialEvents);
        // Three failures use up the first pass; the retry starts at Facebook with fill on,
        // reported as platform 1.
        fillAfter(3);
        assertEquals(Arrays.asList("error", "loaded 1"), events);
        assertTrue(retried.isAdLoaded());
        AdFill.fill = false;
        AdInterstitial second = new AdInterstitial(networks("w3"));
        second.load(host, 0, interstitialEvents);
        // No retries here: Facebook fails once and Vungle, code 10, fills.
        fillAfter(1);
        assertEquals("loaded 10", events.get(2));
        AdFill.fill = true;
        // Even with fill on, the AD_GG entry reports no load, and the Facebook entry after it
        // does.
        new AdInterstitial(Arrays.asList(new AdWrapper(AdFactory.AD_GG, "w4-gg"), new AdWrapper(1, "w4-fb"))).load(host, 0, interstitialEvents);
        idle();
        assertEquals("loaded 1", events.get(3));
    }

    @Test
    public void aVungleAdThatFailsToPlayIsReportedClosed() {
        VuInterstitial vungle = new VuInterstitial(host, "v-unloaded", AdFactory.AD_VUNGLE);
        vungle.setListener(new InterstitialListener() {
            @Override
            public void onAdClosed(BaseInterstitial ad) {
                events.add("closed");
            }
        });
        vungle.show();
        // Showing a Vungle ad that never loaded ends in onAdClosed, not onError.
        idle();
        assertEquals(Arrays.asList("closed"), events);
    }

    @Test
    public void parallelLoadReportsTheFirstLoadedAdOnceOrOneErrorWhenAllFail() {
        // Fill is off, so all three parallel requests fail and produce one error.
        new AdInterstitial(networks("p1")).loadParallel(host, interstitialEvents);
        idle();
        AdFill.fill = true;
        AdInterstitial parallel = new AdInterstitial(networks("p2"));
        parallel.loadParallel(host, interstitialEvents);
        idle();
        // All three networks fill, yet only one load is reported, from Facebook.
        assertEquals(Arrays.asList("error", "loaded 1"), events);
        assertTrue(parallel.isAdLoaded());
        // Two wrappers with the same platform also give just one report.
        new AdInterstitial(Arrays.asList(new AdWrapper(1, "p3-a"), new AdWrapper(1, "p3-b"))).loadParallel(host, interstitialEvents);
        idle();
        assertEquals(Arrays.asList("error", "loaded 1", "loaded 1"), events);
    }

    @Test
    public void adPresenterLoadsTheSecondaryInterstitialAndShowsItOnlyWhileAScreenIsStarted() {
        AdFill.fill = true;
        // The host is stopped before loading, so the ready ad cannot be shown until the screen
        // starts again.
        screen.pause().stop();
        // With ads set to 0 the presenter shows not even the loading toast.
        App.config.ads = "0";
        new AdPresenter().showInterstitialAd(host);
        assertNull(ShadowToast.getTextOfLatestToast());
        App.config.ads = "1";
        new AdPresenter().showInterstitialAd(host);
        assertEquals("Loading ad...", ShadowToast.getTextOfLatestToast());
        idle();
        screen.start();
        // The load finished while the screen was stopped, so the secondary ad is still waiting and
        // has not been shown.
        assertTrue(AdManager.getInstance().isSecondaryReady());
        new AdPresenter().showInterstitialAd(host);
        idle();
        // Once the screen is started, showing the ad consumes the ready secondary ad.
        assertFalse(AdManager.getInstance().isSecondaryReady());
    }

    private View renderNative(int failing, int big) {
        App.config.big = big;
        NativeExpressViews view = new NativeExpressViews(host);
        // Fill is on from the start only when no network should fail; otherwise fillAfter turns it
        // on after the given number of failures.
        AdFill.fill = failing == 0;
        view.initLayout();
        fillAfter(failing);
        LinearLayout container = view.findViewById(R.id.bd);
        // Null when nothing was rendered into the container bd.
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    private static String title(View ad) {
        return ((TextView) ad.findViewById(R.id.a7)).getText().toString();
    }

    /** c1 is the banner, one row; c0 the big ad, its parts stacked. */
    private static int orientation(View ad) {
        return ((LinearLayout) ((ViewGroup) ad).getChildAt(0)).getOrientation();
    }

    @Test
    public void nativeWaterfallRendersEachKindOfAdIntoItsContainer() {
        View facebook = renderNative(0, 2);
        assertTrue(facebook instanceof NativeAdLayout);
        assertEquals("Stand-in ad", title(facebook));
        assertTrue(((ViewGroup) facebook.findViewById(R.id.a4)).getChildAt(0) instanceof MediaView);
        // With the first network failing, big 0 gives the one-row banner and big 1 gives the
        // stacked layout.
        assertEquals(LinearLayout.HORIZONTAL, orientation(renderNative(1, 0)));
        assertEquals(LinearLayout.VERTICAL, orientation(renderNative(1, 1)));
        View template = renderNative(1, 2);
        assertTrue(template instanceof NativeAdLayout);
        // With big 2, the second network renders a NativeAdLayout that has no a7 title view.
        assertNull(template.findViewById(R.id.a7));
        View mopub = renderNative(2, 2);
        assertFalse(mopub instanceof NativeAdLayout);
        assertEquals("Stand-in ad", title(mopub));
        // The switch turns on only after the third failure, and the container stays empty.
        assertNull(renderNative(3, 2));
        AdNative none = new AdNative(new ArrayList<>());
        none.load(host, null);
        // An empty network list with a null listener must not throw, and the wrapper stays ready
        // for another load.
        assertTrue(none.canLoadAd());
    }

    @Test
    public void renderingANativeAdAgainOnTheSameViewReplacesItsMediaAndIcon() {
        AdFill.fill = true;
        FbNative facebook = new FbNative(host, "n-fb");
        facebook.loadAd();
        idle();
        View root = LayoutInflater.from(host).inflate(R.layout.b4, null);
        facebook.render(root, 1);
        facebook.render(root, 1);
        // Rendering twice into one root must leave one child each, not two, in the media container
        // a4 and the icon container a5.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.a4)).getChildCount());
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.a5)).getChildCount());
    }

    @Test
    public void aDestroyedMopubNativeKeepsNoAdThatArrivesLater() {
        AdFill.fill = true;
        MopubNative mopub = new MopubNative(host, "n-mp");
        mopub.loadAd();
        // destroy runs before the fill is delivered, so the later result must be dropped.
        mopub.destroy();
        idle();
        assertFalse(mopub.isAdLoaded());
    }

    @Test
    public void rewardedWaterfallLoadsTheFirstNetworkOrReportsOneErrorAfterItsRetries() {
        RewardedAdListener listener = new RewardedAdListener() {
            @Override
            public void onAdLoaded(BaseRewardedVideo ad) {
                events.add(ad instanceof VuRewardedVideo ? "loaded vungle" : "loaded other");
            }

            @Override
            public void onError(BaseRewardedVideo ad, Object error) {
                events.add("error");
            }
        };
        // Platform 10 is Vungle and 12 is MoPub; the same wrapper is loaded again after its error
        // to show that it can start over.
        AdRewardedVideo video = new AdRewardedVideo(Arrays.asList(new AdWrapper(10, "r-vu"), new AdWrapper(12, "r-mp")));
        video.load(host, 1, listener);
        idle();
        assertFalse(video.isAdLoading());
        AdFill.fill = true;
        video.load(host, 1, listener);
        idle();
        assertEquals(Arrays.asList("error", "loaded vungle"), events);
        assertTrue(video.isAdLoaded());

        AdRewardedVideo mopub = new AdRewardedVideo(Arrays.asList(new AdWrapper(12, "r-mp2")));
        mopub.load(host, 0, listener);
        // release runs before the looper does: the pending fill reports nothing, yet a later load
        // on the same wrapper still works.
        mopub.release();
        idle();
        assertEquals(2, events.size());
        assertFalse(mopub.isAdLoaded());
        mopub.load(host, 0, listener);
        idle();
        assertEquals("loaded other", events.get(2));
    }

    private final RewardAdDialog.RewardCallback rewardEvents = new RewardAdDialog.RewardCallback() {
        @Override
        public void onWatchRequested() {
            events.add("watch");
        }

        @Override
        public void onRewardGranted() {
            events.add("granted");
        }

        @Override
        public void onAdFailed() {
            events.add("failed");
        }
    };

    private MaterialDialog rewardDialog() {
        AdManager.getInstance().showRewardedAd(host, rewardEvents);
        // showRewardedAd opens a MaterialDialog, which is taken back as the shadow's latest
        // dialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String content(MaterialDialog dialog) {
        return dialog.getContentView().getText().toString();
    }

    private static void tap(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
    }

    @Test
    public void rewardDialogShowsTheAdAndGrantsTheRewardAfterUnlocking() {
        AdFill.fill = true;
        MaterialDialog dialog = rewardDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Right after the positive tap, the dialog shows the waiting text bt.
        assertEquals(host.getString(R.string.bt), content(dialog));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Capped at 100 tasks, so an ad that keeps reloading and showing fails the assertion below
        // instead of hanging the test.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the ad reloaded after its close is not shown again", looper.isIdle());
        assertEquals("Unlocked! press ok to watch movie..", content(dialog));
        // The negative tap after unlocking sends the granted event.
        tap(dialog, DialogAction.NEGATIVE);
        assertEquals(Arrays.asList("watch", "granted"), events);
    }

    @Test
    public void rewardDialogReportsErrorsAndTimeoutsButNotAPlainCloseOrAnUnfinishedAd() {
        MaterialDialog failing = rewardDialog();
        tap(failing, DialogAction.POSITIVE);
        // With fill off the load fails, and the dialog switches to the error text bu and records
        // failed.
        assertEquals(host.getString(R.string.bu), content(failing));
        tap(failing, DialogAction.NEGATIVE);
        // With adEnable off no load result arrives, so only the timer can end the wait.
        AdFactory.adEnable = false;
        MaterialDialog waiting = rewardDialog();
        tap(waiting, DialogAction.POSITIVE);
        // The dialog is still waiting at 9.9 s and shows bu at 10 s, so the timeout fires between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals(host.getString(R.string.bt), content(waiting));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(host.getString(R.string.bu), content(waiting));
        tap(waiting, DialogAction.NEGATIVE);
        // Closing without asking to watch records nothing.
        tap(rewardDialog(), DialogAction.NEGATIVE);
        RewardAdDialog unfinished = new RewardAdDialog(new AdRewardedVideo(new ArrayList<>()), rewardEvents);
        unfinished.show(host);
        // Reports a close without a reward; the dialog shows bs and, unlike an error, records no
        // failed event.
        unfinished.onAdClosed(null);
        MaterialDialog closed = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.bs), content(closed));
        tap(closed, DialogAction.NEGATIVE);
        assertEquals(Arrays.asList("watch", "failed", "watch", "failed"), events);
    }
}
