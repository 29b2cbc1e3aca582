/*
 * Robolectric tests for PlayerActivity, reached either through a DetailActivity server row,
 * reusing that test's static helpers, or started directly by play with a url and a title. They
 * cover the key request and signed stream, the history record, a key that fails to decrypt, a
 * failed key request, a page with no playlist, the exit dialog in restricted and full ad mode, and
 * player errors with retry. tearDown clears the static isPlayerReady flag and the backend updId
 * value that the player-error test sets.
 */
package com.free.movie.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.movie.App;
import com.free.movie.StandIn;
import com.free.movie.model.MovieDetail;
import com.free.movie.myactivity.PlayerActivity;
import com.free.movie.myactivity.WebPlayerActivity;
import com.free.movie.ultis.CampaignUtil;
import com.free.movie.ultis.MovieDbHelper;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import hd.movies.free.online.watch.R;

import static com.free.movie.play.DetailActivityTest.P2P;
import static com.free.movie.play.DetailActivityTest.nextStarted;
import static com.free.movie.play.DetailActivityTest.open;
import static com.free.movie.play.DetailActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends StandIn {

    @Before
    public void setUp() {
        // App.config must be loaded before tests change its key settings or open an activity.
        awaitConfig();
    }

    @After
    public void tearDown() {
        PlayerActivity.isPlayerReady = false;
        // Only the player-error test sets updId on the backend; clearing it keeps later pages free
        // of that playlist.
        backend.config("updId", "");
    }

    static PlayerActivity play(String url) {
        // The title extra is the text the player shows in its title view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("url", url).putExtra("title", "Crimson Orbit");
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverRowFetchesKeyRecordsHistoryAndPlaysTheSignedStream() {
        tapRow(open("2", null).findViewById(R.id.g6), 1);
        Intent intent = nextStarted();
        String url = intent.getStringExtra("url");
        // Server row 1 yields a link with s=1 and a subkey, and the subkey must be one the backend
        // issued.
        assertTrue(url.startsWith(P2P + "embed?id=2&s=1&e=add&subkey="));
        assertTrue(backend.issuedKeys().containsKey(Uri.parse(url).getQueryParameter("subkey")));
        // History is written when the row is tapped, storing the title, the exact link and the
        // rating.
        MovieDetail history = new MovieDbHelper(App.context).getRecentHistory(5).get(0);
        assertEquals("Crimson Orbit", history.getTitle());
        assertEquals(url, history.getLink());
        assertEquals("7.6", history.getRating());
        // The player is built from the same intent, and its loading view is hidden once it reports
        // ready.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("Crimson Orbit", ((TextView) player.findViewById(R.id.es)).getText().toString());
        idleUntil(() -> PlayerActivity.isPlayerReady);
        assertEquals(View.GONE, player.findViewById(R.id.fh).getVisibility());
    }

    @Test
    public void keyThatDoesNotDecryptOpensSearchAndFailedKeyRequestAsksToRetry() {
        RecyclerView rows = open("2", null).findViewById(R.id.g6);
        // A key that fails to decrypt shows the key-error toast and falls back to a web search for
        // the title.
        App.config.dk2 = "NotTheStandInKey";
        tapRow(rows, 0);
        idleUntil(() -> ShadowToast.showedToast("Oops, Key error"));
        Intent search = nextStarted();
        assertEquals(WebPlayerActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("https://m.youtube.com/results?search_query=Crimson+Orbit", search.getStringExtra("url"));
        // Pointing cf2 at a path with no key makes the request fail, showing the retry toast and
        // starting nothing.
        App.config.cf2 = "api/none.php";
        tapRow(rows, 0);
        idleUntil(() -> ShadowToast.showedToast("Please Try Again"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void pageWithoutPlaylistToastsPlayUrlError() {
        // An embed page with no playlist shows the play-url toast, hides the loading view and
        // never becomes ready.
        PlayerActivity player = play(P2P + "embed?id=2");
        idleUntil(() -> ShadowToast.showedToast("get play url error !"));
        assertEquals(View.GONE, player.findViewById(R.id.fh).getVisibility());
        assertFalse(PlayerActivity.isPlayerReady);
    }

    @Test
    public void backAsksForTheAdInRestrictedModeThenExitPlayingPausesCancelResumesExitLeaves() {
        PlayerActivity player = play(P2P + "embed?id=2");
        // The player field is read by reflection to check its play state.
        Player exo = ReflectionHelpers.getField(player, "player");
        // In restricted mode this button shows the ad toast, pauses playback and asks whether to
        // exit.
        player.findViewById(R.id.ag).performClick();
        assertTrue(ShadowToast.showedToast("Loading ad..."));
        assertFalse(exo.getPlayWhenReady());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Playing?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling resumes playback and keeps the activity open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(exo.getPlayWhenReady());
        assertFalse(player.isFinishing());
        // With advertising enabled, back shows no toast, and confirming the dialog finishes the
        // player.
        CampaignUtil.enableAdvertise();
        ShadowToast.reset();
        player.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerErrorToastsAndTheNextPlayRetries() {
        // a page naming a playlist on a host that does not resolve
        backend.config("updId", "http://nohost.localhost/x.m3u8");
        // The backend page at this path names the playlist set through updId above.
        PlayerActivity player = play(backend.baseUrl() + "d05/d05-movie.json");
        idleUntil(() -> ShadowToast.showedToast("play error, try again !"));
        int shown = ShadowToast.shownToastCount();
        ((ViewGroup) player.findViewById(R.id.fi)).getChildAt(0).performClick();
        // Tapping the first child of this container retries playback, which fails again with the
        // same toast.
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("play error, try again !", ShadowToast.getTextOfLatestToast());
        assertFalse(PlayerActivity.isPlayerReady);
    }
}
