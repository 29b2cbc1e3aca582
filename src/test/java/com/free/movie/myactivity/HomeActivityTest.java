/*
 * Robolectric tests that drive HomeActivity through a full lifecycle, idle the main looper until
 * asynchronous loads have landed, then compare what its views show with the titles the StandIn
 * backend serves and check the intents that clicks start. The helpers find the Movies screen by
 * its fragment tag, find a tab fragment among that screen's child fragments, wait for a list to
 * fill, and take the next started intent from the shadow application. Several tests change
 * App.config or App.prefs and only then call startHome, so each new activity sees the changed
 * values while it starts.
 */
package com.free.movie.myactivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amsen.par.searchview.AutoCompleteSearchView;
import com.free.movie.App;
import com.free.movie.StandIn;
import com.free.movie.fragment.AllMoviesFragment;
import com.free.movie.fragment.StudioFragment;
import com.free.movie.model.ApiEndpoints;
import com.free.movie.views.MoviesViews;
import com.free.movie.views.NativeExpressViews;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;
import com.tmall.ultraviewpager.UltraViewPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hd.movies.free.online.watch.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends StandIn {

    @Before
    public void setUp() {
        // Runs before every test so App.config is loaded before a test reads or overrides its
        // fields or builds an activity.
        awaitConfig();
    }

    /**
     * setup() moves the activity through create, start and resume.
     */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(App.context, HomeActivity.class)).setup().get();
        // Drains tasks posted during startup, such as fragment transactions, so the tabs exist
        // before the caller looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Returns null when no fragment carries this tag, and callers then fail with a
     * NullPointerException rather than a test message.
     */
    private static Fragment moviesScreen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("com.free.movie.FRAGMENT_TAG");
    }

    /** A tab's fragment, from the Movies screen's own pager. */
    private static View fragmentView(HomeActivity home, Class<? extends Fragment> type) {
        // Only the Movies screen's child fragment manager is searched, and the first fragment of
        // the requested type wins.
        for (Fragment fragment : moviesScreen(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Failing here names the missing tab in the report instead of handing a null view to the
        // caller.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static Intent nextStarted() {
        // getNextStartedActivity consumes the intent, so successive calls return successive
        // launches, and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Rows arrive from the backend asynchronously, so this waits for both an adapter and at least
     * one laid-out child.
     */
    private static RecyclerView filledList(View row) {
        RecyclerView list = row.findViewById(R.id.fz);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.j1)).getText().toString();
    }

    @Test
    public void featuredPagerShowsTheRecentPostsAndOpensTheCurrentOne() {
        View movies = fragmentView(startHome(), AllMoviesFragment.class);
        UltraViewPagerView pager = movies.findViewById(R.id.j3);
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(5, ((UltraViewPagerAdapter) pager.getAdapter()).getRealCount());

        // Selecting page 2 should put the third recent post on the card, index 2 of the same
        // backend list.
        pager.setCurrentItem(2);
        List<String> recent = backend.titles(null, "post");
        TextView description = movies.findViewById(R.id.iq);
        ViewGroup card = (ViewGroup) description.getParent();
        // The title is a sibling of the description inside the same card, so the card's children
        // are scanned for the title id; other children are ignored.
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i).getId() == R.id.j1) {
                assertEquals(recent.get(2), ((TextView) card.getChildAt(i)).getText().toString());
            }
        }
        // The description only has to begin with the title, so any text after it is allowed.
        assertTrue(description.getText().toString().startsWith(recent.get(2)));

        // The click must open DetailActivity for the selected page: the post's numeric id as a
        // string, with type "post".
        movies.findViewById(R.id.az).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(backend.catalogue().items(null, "post").get(2).id), detail.getStringExtra("id"));
        assertEquals("post", detail.getStringExtra("type"));
    }

    @Test
    public void genreStripAndRowsOpenTheirLists() {
        View movies = fragmentView(startHome(), AllMoviesFragment.class);
        RecyclerView genres = movies.findViewById(R.id.fw);
        // The genre strip is expected to hold 21 entries, and its second child opens the
        // "animation" list.
        assertEquals(21, genres.getAdapter().getItemCount());
        genres.getChildAt(1).performClick();
        Intent genre = nextStarted();
        assertEquals(QueryListActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("animation", genre.getStringExtra("id"));

        MoviesViews action = movies.findViewById(R.id.fo);
        RecyclerView list = filledList(action);
        assertEquals("Action movies", title(action));
        // Only the rows laid out on screen are compared, so the expected list is cut to the same
        // length, for example the first 4 action titles when 4 rows are visible.
        assertEquals(backend.titles("action", "post").subList(0, list.getChildCount()), titlesShown(list));
        assertEquals(View.GONE, action.findViewById(R.id.af).getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(String.valueOf(backend.catalogue().items("action", "post").get(0).id), nextStarted().getStringExtra("id"));
        // The row's "more" button passes the category id but no type extra, while the TV row below
        // passes "tvshow", not the backend's "tvshows".
        action.findViewById(R.id.av).performClick();
        Intent more = nextStarted();
        assertEquals("action", more.getStringExtra("id"));
        assertNull(more.getStringExtra("type"));

        View tv = movies.findViewById(R.id.j0);
        // Only the first two TV titles are compared.
        assertEquals(backend.titles(null, "tvshows").subList(0, 2), titlesShown(filledList(tv)).subList(0, 2));
        tv.findViewById(R.id.av).performClick();
        assertEquals("tvshow", nextStarted().getStringExtra("type"));
    }

    @Test
    public void theTabsShowTheirPagesAgainOnceTheScreenIsRecreatedOrLeftAndReturnedTo() {
        // Built without an explicit intent, then recreated to exercise state restore.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the container must hold exactly one child, so a restored fragment and a
        // fresh one are not both added.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.du)).getChildCount());
        Fragment movies = moviesScreen(home);
        // commitNow runs each transaction at once; detaching and reattaching stands for leaving
        // the screen and returning to it, after which both pager pages and the Movies tab view
        // must be attached again.
        home.getSupportFragmentManager().beginTransaction().detach(movies).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(movies).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = movies.getView().findViewById(R.id.fa);
        assertEquals(2, pager.getChildCount());
        assertTrue(fragmentView(home, AllMoviesFragment.class).isAttachedToWindow());
    }

    private static List<String> titlesShown(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Counts laid-out children only, not the adapter's full item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(title(list.getChildAt(i)));
        }
        return titles;
    }

    @Test
    public void studioTabHasARowPerStudioAndAnAdViewAfterEveryThirdRow() {
        LinearLayout studios = fragmentView(startHome(), StudioFragment.class).findViewById(R.id.e0);
        // Studio names come from a comma-separated config value, and the rows must follow the same
        // order.
        String[] names = App.config.studio.split(",");
        int rows = 0;
        int ads = 0;
        for (int i = 0; i < studios.getChildCount(); i++) {
            View child = studios.getChildAt(i);
            // Ad views are counted separately and must stay empty, because no ad content is
            // supplied in these tests.
            if (child instanceof NativeExpressViews) {
                ads++;
                assertEquals(0, ((ViewGroup) child.findViewById(R.id.bd)).getChildCount());
            } else {
                // The row title is the upper-cased name, while the backend category is the
                // lower-cased name.
                assertEquals(names[rows].toUpperCase(), title(child));
                assertEquals(backend.titles(names[rows].toLowerCase(), "post").get(0), title(filledList(child).getChildAt(0)));
                rows++;
            }
        }
        assertEquals(names.length, rows);
        // One ad follows each group of three rows, a partial last group included: 7 names give (7
        // + 2) / 3 = 3 ads, 6 names give 8 / 3 = 2.
        assertEquals((names.length + 2) / 3, ads);
    }

    @Test
    public void searchOpensTheSearchListOnlyWhenShown() {
        HomeActivity home = startHome();
        ((AutoCompleteSearchView) home.findViewById(R.id.hu)).setQuery("orbit", true);
        // Submitting the query with setQuery(..., true) starts the search list with the search
        // endpoint as "url" and the query as "id".
        Intent search = nextStarted();
        assertEquals(QueryListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(ApiEndpoints.searchQuery, search.getStringExtra("url"));
        assertEquals("orbit", search.getStringExtra("id"));

        // With show set to "0", submitting starts nothing and the tab container stays empty.
        App.config.show = "0";
        HomeActivity hidden = startHome();
        ((AutoCompleteSearchView) hidden.findViewById(R.id.hu)).setQuery("orbit", true);
        assertNull(nextStarted());
        assertEquals(0, ((ViewGroup) hidden.findViewById(R.id.du)).getChildCount());
    }

    @Test
    public void promoBarOffersAWeightedAppNotInstalledAndOpensItsStorePage() {
        // The first promo entry names a package installed in the shadow package manager just
        // before, so only the second entry can be offered.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "standin.installed";
        shadowOf(App.context.getPackageManager()).installPackage(installed);
        // Entries are separated by "||" and their fields by "%%"; the second field is the title
        // shown in the bar.
        App.config.promId = "standin.installed%%Installed%%50||standin.promo%%Promo App%%10%%1";
        HomeActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.dy).getVisibility());
        assertEquals(App.config.promTitle, ((TextView) home.findViewById(R.id.is)).getText().toString());
        assertEquals("Promo App", ((TextView) home.findViewById(R.id.iu)).getText().toString());
        home.findViewById(R.id.is).performClick();
        String store = nextStarted().getData().toString();
        // startsWith allows more referrer parameters after the prefix.
        assertTrue(store, store.startsWith("market://details?id=standin.promo&referrer=utm_source%3DappRecommend"));

        // When the only entry is installed, the bar is hidden.
        App.config.promId = "standin.installed%%Installed";
        assertEquals(View.GONE, startHome().findViewById(R.id.dy).getVisibility());
    }

    @Test
    public void newerVersionOffersAnUpdateThatCanWaitUnlessForced() {
        // Installed 2.10.0 against offered 2.9.0 must show no dialog, so the versions are compared
        // part by part as numbers; compared as strings, "2.9.0" would sort above "2.10.0".
        shadowOf(App.context.getPackageManager()).getInternalMutablePackageInfo(App.context.getPackageName()).versionName = "2.10.0";
        App.config.updVer = "2.9.0";
        startHome();
        assertNull(ShadowDialog.getLatestDialog());

        App.config.updVer = "9.0";
        App.config.updId = "standin.newer";
        startHome();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the store page for updId and leaves the dialog showing; only
        // the negative button dismisses it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=standin.newer", nextStarted().getData().toString());
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        App.config.updForce = true;
        // A forced update hides the negative button, and an empty updId makes the store link fall
        // back to the app's own package.
        App.config.updId = "";
        startHome();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=" + App.context.getPackageName(), nextStarted().getData().toString());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The first press only shows the toast and arms the exit.
        home.onBackPressed();
        assertEquals("Please click again to exit", ShadowToast.getTextOfLatestToast());
        // Idling three seconds passes the two-second window, so the next press arms the exit again
        // instead of leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This third press follows the second with no time passing in between, so it finishes the
        // activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void launchesAreCountedAndTheFirstRunsTheStartupChecks() {
        startHome();
        // The first start counts one launch and stores a positive first_launch value.
        assertEquals(1, App.prefs.getLaunchCount());
        int firstLaunch = App.prefs.getInt("first_launch", 0);
        assertTrue(firstLaunch > 0);
        // The home-shown flag is set only after a delayed task, which has run once three seconds
        // of looper time have passed.
        assertFalse(App.prefs.isHomeShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(App.prefs.isHomeShown());

        // Prefs persist across starts within the test, so a preset first_launch must survive the
        // second start while the count reaches 2.
        App.prefs.putInt("first_launch", 1);
        startHome();
        assertEquals(2, App.prefs.getLaunchCount());
        assertEquals(1, App.prefs.getInt("first_launch", 0));
    }
}
