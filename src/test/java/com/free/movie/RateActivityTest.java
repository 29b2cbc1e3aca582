/*
 * Tests the rating prompt: its texts, the star animation, the store links for five stars, and how
 * closing it counts toward the total shown. The prompt helper asserts that showRateActivity
 * returns true, then builds the activity from the intent that call started. tap finds a view by
 * its visible text and clicks it, and starLit compares an ImageView's drawable with star_on.
 */
package com.free.movie;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.movie.rating.RateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import hd.movies.free.online.watch.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest extends StandIn {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        awaitConfig();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RateActivity prompt() {
        assertTrue(RateActivity.showRateActivity(App.context, null, "Rate us, please"));
        // showRateActivity only starts the activity. The prompt is built from the started intent,
        // which also removes it from the queue.
        return Robolectric.buildActivity(RateActivity.class, started()).setup().get();
    }

    private static void tap(RateActivity prompt, String text) {
        ArrayList<View> found = new ArrayList<>();
        prompt.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match, so the text must be unique on the prompt.
        found.get(0).performClick();
    }

    private static boolean starLit(RateActivity prompt, int id) {
        return shadowOf(((ImageView) prompt.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.star_on;
    }

    @Test
    public void thePromptNamesTheAppAnimatesItsStarsAndFiveStarsOpenTheStoreForGood() {
        RateActivity prompt = prompt();
        assertEquals("Enjoying Free Movies?", ((TextView) prompt.findViewById(R.id.h0)).getText().toString());
        assertEquals("Rate us, please", ((TextView) prompt.findViewById(R.id.bl)).getText().toString());
        assertFalse(starLit(prompt, R.id.hj));
        // After three seconds of looper time, the first and last stars checked are lit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(starLit(prompt, R.id.hj));
        assertTrue(starLit(prompt, R.id.hn));
        tap(prompt, "5 stars");
        assertTrue(prompt.isFinishing());
        Intent store = started();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse("market://details?id=" + App.context.getPackageName()), store.getData());
        // After five stars, the prompt is never offered again.
        assertFalse(RateActivity.showRateActivity(App.context, null, null));
    }

    @Test
    public void withoutAStoreAppFiveStarsOpenTheStoreWebPage() {
        RateActivity prompt = prompt();
        // With checkActivities on, only intents that some activity resolves can start. With no
        // store app registered, the browser has to be added for the web store URL so the fallback
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "standin.browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + App.context.getPackageName()));
        shadowOf(App.context.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(prompt, "5 stars");
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void backIsIgnoredNotNowAndOneToFourStarsCloseAndEachShowCountsUpToTheTotal() {
        RateActivity first = prompt();
        // A full back press, down then up, leaves the prompt open.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(first.isFinishing());
        tap(first, "Not now");
        assertTrue(first.isFinishing());
        // Not now closes with an enter animation, while 1-4 stars closes with none, shown as -1.
        assertTrue(shadowOf(first).getPendingTransitionEnterAnimationResourceId() > 0);
        RateActivity second = prompt();
        tap(second, "1-4 stars");
        assertTrue(second.isFinishing());
        assertEquals(-1, shadowOf(second).getPendingTransitionEnterAnimationResourceId());
        // Two shows reach the total of 2 that app start stores, so a third call returns false.
        assertFalse(RateActivity.showRateActivity(App.context, null, null));
    }
}
