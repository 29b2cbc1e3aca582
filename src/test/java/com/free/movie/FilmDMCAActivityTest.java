package com.free.movie;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.movie.myactivity.FilmDMCAActivity;
import com.free.movie.myactivity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hd.movies.free.online.watch.R;
import standin.AdFill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilmDMCAActivityTest extends StandIn {
    private ActivityController<FilmDMCAActivity> screen;
    private FilmDMCAActivity activity;

    @Before
    public void setUp() {
        awaitConfig();
        // The player package has to be set before setup, because the button's store link and the
        // install check on resume both read it.
        App.config.player = "standin.player.app";
        screen = Robolectric.buildActivity(FilmDMCAActivity.class, new Intent(App.context, FilmDMCAActivity.class)).setup();
        activity = screen.get();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheChinaCategoryWithItsPagesAndLoadsANativeAdOnPageChange() {
        RecyclerView movies = activity.findViewById(R.id.fz);
        RecyclerView pages = activity.findViewById(R.id.g2);
        // The list and the page row fill in only after the fetch answers on the main looper, so
        // the test waits for both.
        idleUntil(() -> movies.getAdapter() != null && pages.getChildCount() > 0);
        assertEquals(backend.titles("china", "post").size(), movies.getAdapter().getItemCount());
        assertEquals(1, pages.getAdapter().getItemCount());
        assertEquals("Pages (1/1)", ((TextView) activity.findViewById(R.id.iv)).getText().toString());
        LinearLayout ad = activity.findViewById(R.id.bd);
        // No ad loads at start. The page click loads one only once fill is turned on.
        assertEquals(0, ad.getChildCount());
        AdFill.fill = true;
        pages.getChildAt(0).performClick();
        idleUntil(() -> ad.getChildCount() > 0);
    }

    @Test
    public void anUnreachableServerStopsTheSpinnerWithAMessage() {
        // Requests to UNREACHABLE fail at once, so the spinner is hidden and the toast is shown.
        App.config.host = UNREACHABLE;
        FilmDMCAActivity offline = Robolectric.buildActivity(FilmDMCAActivity.class).setup().get();
        idleUntil(() -> offline.findViewById(R.id.ae).getVisibility() == View.GONE);
        assertEquals("Fail to connect server !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itsButtonOpensThePlayersStorePageAndOnceInstalledResumingGoesHome() {
        activity.findViewById(R.id.au).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=standin.player.app"), store.getData());
        // Resuming while the player is not installed leaves the screen open.
        screen.pause().resume();
        assertFalse(activity.isFinishing());
        PackageInfo player = new PackageInfo();
        player.packageName = App.config.player;
        shadowOf(App.context.getPackageManager()).installPackage(player);
        // With the player package installed, the next resume opens home and finishes this screen.
        screen.pause().resume();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
