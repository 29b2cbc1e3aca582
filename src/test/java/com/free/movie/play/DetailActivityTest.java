/*
 * Robolectric tests for DetailActivity: loading a post by intent extras or by a data URI, plain
 * and encoded answers, favourites, sharing, the watch flow in restricted and full ad mode, the
 * server overlay, external players, episode grids and the download panel. open builds the activity
 * and waits until its loading view is hidden, while row binds a fresh holder for any list position
 * so a test can read or tap rows that were never laid out. Several helpers are static and
 * PlayerActivityTest reuses them. tearDown clears the encoded backend mode and the static
 * PlayerActivity.isPlayerReady flag, which would otherwise carry over into the next test.
 */
package com.free.movie.play;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.movie.App;
import com.free.movie.StandIn;
import com.free.movie.myactivity.DetailActivity;
import com.free.movie.myactivity.PlayerActivity;
import com.free.movie.myactivity.WebPlayerActivity;
import com.free.movie.rating.RateActivity;
import com.free.movie.ultis.CampaignUtil;
import com.free.movie.ultis.MovieDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hd.movies.free.online.watch.R;
import standin.AdFill;
import standin.backend.Catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends StandIn {

    @Before
    public void setUp() {
        // App.config must be loaded before tests change its fields or open an activity.
        awaitConfig();
    }

    @After
    public void tearDown() {
        backend.config("encode", "0");
        // isPlayerReady is static, so it keeps its value across tests unless cleared here.
        PlayerActivity.isPlayerReady = false;
    }

    /**
     * The backend base URL with its host changed to p2p.localhost, used to predict the player
     * links.
     */
    static final String P2P = backend.baseUrl().replace("//localhost", "//p2p.localhost");

    static DetailActivity open(String id, Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).setData(data);
        if (id != null) {
            // Ids above 40 are opened as TV posts: "41" gets "tvshows", "2" gets "post"; a null id
            // leaves only the data URI.
            intent.putExtra("id", id).putExtra("type", Integer.parseInt(id) > 40 ? "tvshows" : "post");
        }
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Waits for the loading view to become GONE, which also happens when the load fails.
        idleUntil(() -> activity.findViewById(R.id.it).getVisibility() == View.GONE);
        return activity;
    }

    static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i of a list, bound through its adapter. */
    static View row(RecyclerView list, int i) {
        // Creates a holder with view type 0 under the list and binds position i, so any position
        // can be reached whatever is on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String rowText(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.j1)).getText().toString();
    }

    static void tapRow(RecyclerView list, int i) {
        row(list, i).performClick();
    }

    static Intent nextStarted() {
        // Launches can follow asynchronous work, so this waits for one before consuming it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsThePostItsImagesAndSuggestRow() {
        DetailActivity activity = open("2", null);
        assertEquals("Crimson Orbit", text(activity, R.id.j1));
        assertTrue(text(activity, R.id.iq).startsWith("Crimson Orbit is a stand-in movie"));
        // id 2 in the stand-in's catalogue: imdbRating 7.6, Country China, Runtime 94 min
        assertEquals("7.6", text(activity, R.id.ix));
        assertEquals("China", text(activity, R.id.ip));
        assertEquals("94 min", text(activity, R.id.iy));
        // The quality view reads "HD" for this post.
        assertEquals("HD", text(activity, R.id.iw));
        assertEquals(View.GONE, activity.findViewById(R.id.as).getVisibility());
        // The suggestion row's adapter and both images load asynchronously, hence the wait below.
        RecyclerView suggest = activity.findViewById(R.id.er).findViewById(R.id.fz);
        idleUntil(() -> suggest.getAdapter() != null
                && ((ImageView) activity.findViewById(R.id.dk)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.dj)).getDrawable() != null);
        // The suggestion row shows at most 20 posts from the cinema category.
        assertEquals(Math.min(20, backend.titles("cinema", "post").size()), suggest.getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableServerEndsTheLoadingWithAMessage() {
        App.config.host = UNREACHABLE;
        open("2", null);
        // The detail screen's failure toast text differs from the list screen's.
        assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataUriAndEncodedAnswersShowTheSamePost() {
        // The backend sends encoded answers and the committed pref tells the app to decode them.
        backend.config("encode", "1");
        App.prefs.putStringCommit("encode", "1");
        // The data URI carries id 3 and type "post" after the last slash.
        DetailActivity activity = open(null, Uri.parse("http://localhost/3,post"));
        assertEquals(backend.catalogue().byId(3).title, text(activity, R.id.j1));
    }

    @Test
    public void favouriteTogglesAndIsKeptAndShareSendsStoreLink() {
        DetailActivity activity = open("2", null);
        ImageView icon = activity.findViewById(R.id.di);
        // The first click adds the favourite, switching the icon, the add_fav2 pref and the
        // database row.
        activity.findViewById(R.id.at).performClick();
        assertEquals("Add Favorite Success", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.au, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(App.prefs.getBoolean("add_fav2", false));
        assertEquals("7.6", new MovieDbHelper(App.context).getFavorites().get(0).getRating());
        // A reopened activity reads the saved state, so its first click removes the favourite.
        DetailActivity reopened = open("2", null);
        reopened.findViewById(R.id.at).performClick();
        assertEquals("Remove Favorite Success", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ay, shadowOf(((ImageView) reopened.findViewById(R.id.di)).getDrawable()).getCreatedFromResId());
        assertFalse(App.prefs.getBoolean("add_fav2", true));
        assertTrue(new MovieDbHelper(App.context).getFavorites().isEmpty());
        reopened.findViewById(R.id.ar).performClick();
        // Share starts a chooser, whose EXTRA_INTENT extra holds the send intent carrying the
        // text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I find a wonderful Movie Crimson Orbit.Download app and watch it,come and try "
                + "http://play.google.com/store/apps/details?id=hd.movies.free.online.watch", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void restrictedModeWatchOpensYoutubeSearch() {
        DetailActivity activity = open("2", null);
        // Without advertising enabled, Watch opens a web search for the title and shows no dialog.
        activity.findViewById(R.id.ax).performClick();
        Intent started = nextStarted();
        assertEquals(WebPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.youtube.com/results?search_query=Crimson+Orbit", started.getStringExtra("url"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    static MaterialDialog watchAd(DetailActivity activity) {
        // watchAd clicks Watch and confirms the dialog, returning it so the caller can wait on its
        // buttons.
        activity.findViewById(R.id.ax).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void fullModeWithoutFillEndsInErrorThenOverlayListsServers() {
        // Enabling advertising selects the full flow; with no ad fill the dialog ends with its
        // negative button reading "OK" and the R.string.bu message.
        CampaignUtil.enableAdvertise();
        DetailActivity activity = open("3", null);
        MaterialDialog dialog = watchAd(activity);
        idleUntil(() -> "OK".contentEquals(dialog.getActionButton(DialogAction.NEGATIVE).getText()));
        assertEquals(activity.getString(R.string.bu), dialog.getContentView().getText().toString());
        // Closing the dialog shows the no-ad toast, opens the server overlay with three rows and
        // counts one watch.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No ad, continue.. !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dz).getVisibility());
        RecyclerView servers = activity.findViewById(R.id.g6);
        assertEquals(3, servers.getAdapter().getItemCount());
        assertEquals("Server Stream 3", rowText(servers, 2));
        assertEquals(1, App.prefs.getInt("watchx", 0));
    }

    @Test
    public void rewardUnlocksWatchAndBackClosesOverlayThenPanelThenRatesOnceThenLeaves() {
        CampaignUtil.enableAdvertise();
        App.config.dl = true;
        DetailActivity activity = open("2", null);
        // Set after opening but before watching, so the ad request is filled and the no-ad toast
        // never appears.
        AdFill.fill = true;
        MaterialDialog dialog = watchAd(activity);
        idleUntil(() -> "OK".contentEquals(dialog.getActionButton(DialogAction.NEGATIVE).getText()));
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = activity.findViewById(R.id.dz);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(ShadowToast.showedToast("No ad, continue.. !"));
        // The first back press only closes the server overlay.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        // Watching again reopens the overlay directly with no new dialog, and the watch count
        // reaches 2.
        activity.findViewById(R.id.ax).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, App.prefs.getInt("watchx", 0));
        // Opens the panel with both views shown; one back press then hides the panel and the
        // overlay and starts nothing.
        activity.findViewById(R.id.am).performClick();
        activity.findViewById(R.id.as).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dv).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.dv).getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        tapRow(activity.findViewById(R.id.g6), 0);
        // Building the player from the started intent lets isPlayerReady turn true before the next
        // back press.
        Robolectric.buildActivity(PlayerActivity.class, nextStarted()).setup();
        idleUntil(() -> PlayerActivity.isPlayerReady);
        // After playback, back starts RateActivity and keeps the detail screen open; the following
        // press finishes it.
        activity.onBackPressed();
        assertEquals(RateActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void externalPlayerIsOfferedForInstallThenGetsTheLink() {
        // The configured external player is not installed yet, so tapping a server shows a dialog
        // whose button opens the player's store page.
        App.config.player = "standin.player";
        DetailActivity activity = open("1", null);
        RecyclerView servers = activity.findViewById(R.id.g6);
        tapRow(servers, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.b0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=standin.player", nextStarted().getDataString());
        PackageInfo info = new PackageInfo();
        info.packageName = "standin.player";
        // Once the package is installed, the same tap starts its PlayerWatchActivity directly.
        shadowOf(activity.getPackageManager()).installPackage(info);
        tapRow(servers, 0);
        Intent started = nextStarted();
        assertEquals(new ComponentName("standin.player", "standin.player.PlayerWatchActivity"), started.getComponent());
        // The link carries id 1 with "&e=add/", and packagename carries the backend's pp() value.
        assertEquals(P2P + "embed?id=1&e=add/", started.getStringExtra("link"));
        assertEquals(backend.pp(), started.getStringExtra("packagename"));
    }

    @Test
    public void episodeGridPlaysAnEpisodeBySlugOrToastsWithoutEmbed() {
        // The catalogue item is shared backend state, so the change below is undone in finally.
        Catalogue.Item show = backend.catalogue().byId(41);
        DetailActivity activity = open("41", null);
        RecyclerView grid = activity.findViewById(R.id.g6);
        assertEquals(show.episodes.size(), grid.getAdapter().getItemCount());
        assertEquals("Episode 2", rowText(grid, 1));
        tapRow(grid, 1);
        // the episode answer's link keeps JSON's escaped slashes, which PlayerActivity drops
        assertTrue(nextStarted().getStringExtra("url").replace("\\", "").startsWith(P2P + "embed?id=" + show.episodes.get(1).slug + "&subkey="));
        // With no servers the episode answer has no embed, and tapping the row shows the toast
        // instead of starting playback.
        show.episodes.get(0).servers = 0;
        try {
            tapRow(grid, 0);
            idleUntil(() -> ShadowToast.showedToast("Cant get server "));
        } finally {
            // Restores one server so later tests see the episode as before.
            show.episodes.get(0).servers = 1;
        }
    }

    @Test
    public void downloadRowOpensListDownloadAndHidingThePanelAsksForRating() {
        CampaignUtil.enableAdvertise();
        App.config.dl = true;
        DetailActivity activity = open("2", null);
        activity.findViewById(R.id.as).performClick();
        // The second download row opens the list-download URL with the id and the title
        // URL-encoded, a space becoming %20.
        tapRow(activity.findViewById(R.id.fs), 1);
        assertEquals("http://download.example/listDownload?id=2&title=Crimson%20Orbit", nextStarted().getDataString());
        // Hiding the panel with this button starts RateActivity.
        activity.findViewById(R.id.ap).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.dv).getVisibility());
        assertEquals(RateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
