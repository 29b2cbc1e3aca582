/*
 * Robolectric tests for QueryListActivity lists opened by category id, by TV type, by the search
 * endpoint and with encoded backend answers, plus paging, failure toasts, ad prompts and one-row
 * rebinding in MovieAdapter. titlesAfterLoad waits until the page label names the requested page
 * and rows are laid out, then reads every loaded title from the activity's movies list. The
 * after-test hook sets the backend back to plain answers because one test switches it to encoded.
 */
package com.free.movie.myactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.free.movie.App;
import com.free.movie.StandIn;
import com.free.movie.adapter.MovieAdapter;
import com.free.movie.model.ApiEndpoints;
import com.free.movie.model.MovieDetail;
import com.free.movie.ultis.MoviePostParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hd.movies.free.online.watch.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueryListActivityTest extends StandIn {

    @Before
    public void setUp() {
        // App.config must be loaded before the tests read or change its fields.
        awaitConfig();
    }

    @After
    public void plainAnswers() {
        // Runs even when a test fails, so a later test never receives encoded answers it did not
        // ask for.
        backend.config("encode", "0");
    }

    private static QueryListActivity open(Intent intent) {
        // Loading continues after setup returns, so callers wait with titlesAfterLoad.
        return Robolectric.buildActivity(QueryListActivity.class, intent).setup().get();
    }

    private static Intent list(String id) {
        return new Intent(App.context, QueryListActivity.class).putExtra("id", id);
    }

    private static List<String> titlesAfterLoad(QueryListActivity activity, int page) {
        RecyclerView movies = activity.findViewById(R.id.fz);
        // Only the prefix is matched because the total page count is not known here, for example
        // "Pages (2/" matches "Pages (2/3)".
        String label = "Pages (" + page + "/";
        idleUntil(() -> ((TextView) activity.findViewById(R.id.iv)).getText().toString().startsWith(label)
                && movies.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < movies.getAdapter().getItemCount(); i++) {
            // Titles come from activity.movies rather than from views, so items scrolled off
            // screen are included.
            titles.add(activity.movies.get(i).getTitle());
        }
        return titles;
    }

    @Test
    public void categoryListPagesTwelveAtATime() {
        List<String> action = backend.titles("action", "post");
        // Rounds the page count up: 20 titles give (20 + 11) / 12 = 2 pages.
        int pages = (action.size() + 11) / 12;
        QueryListActivity activity = open(list("action"));
        assertEquals(action.subList(0, 12), titlesAfterLoad(activity, 1));
        assertEquals("Pages (1/" + pages + ")", ((TextView) activity.findViewById(R.id.iv)).getText().toString());
        RecyclerView strip = activity.findViewById(R.id.g2);
        // The page strip holds one entry per page.
        assertEquals(pages, strip.getAdapter().getItemCount());

        // The second strip entry loads the remainder from index 12, and the content view is
        // scrolled back to the top.
        strip.getChildAt(1).performClick();
        assertEquals(action.subList(12, action.size()), titlesAfterLoad(activity, 2));
        assertEquals(0, activity.findViewById(R.id.ez).getScrollY());
    }

    @Test
    public void tvSearchAndEncodedListsShowTheirTitles() {
        // A "tvshow" type extra lists every TV post.
        assertEquals(backend.titles(null, "tvshows"), titlesAfterLoad(open(list("tvShow").putExtra("type", "tvshow")), 1));
        List<String> orbit = new ArrayList<>();
        for (String title : backend.titles(null, "post")) {
            // Search results are expected to be the post titles containing "Orbit", with case
            // taken into account.
            if (title.contains("Orbit")) {
                orbit.add(title);
            }
        }
        assertEquals(orbit, titlesAfterLoad(open(list("orbit").putExtra("url", ApiEndpoints.searchQuery)), 1));

        // Both sides must switch, the backend to encode its answers and the app to decode them;
        // applyConfig pushes the changed config into the app.
        backend.config("encode", "1");
        App.config.encode = "1";
        App.applyConfig(App.config);
        assertEquals(backend.titles("comedy", "post"), titlesAfterLoad(open(list("comedy")), 1));
    }

    @Test
    public void anUnreachableServerStopsTheSpinnerWithAMessage() {
        // UNREACHABLE comes from StandIn; the spinner must end hidden and a connection toast must
        // follow.
        App.config.host = UNREACHABLE;
        QueryListActivity activity = open(list("action"));
        idleUntil(() -> activity.findViewById(R.id.ae).getVisibility() == View.GONE);
        assertEquals("Fail to connect server !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSeriesPostIsListedOnceAndARecycledRowKeepsNothingOfTheMovieBefore() {
        String series = "{\"posts\":[{\"id\":7,\"title\":\"Show\",\"type\":\"tvshows\",\"content\":\"\",\"custom_fields\":{"
                + "\"temporadas_0_episodios\":[\"1\"],\"temporadas_0_episodios_0_slug\":[\"show-1x1\"],"
                + "\"temporadas_0_episodios_0_titlee\":[\"Episode 1\"],\"player_0_embed_player\":[\"p2p.localhost/embed?id=7\"]}}]}";
        // A TV post with one episode must yield one parsed entry, not an extra one for its
        // episode.
        assertEquals(1, new MoviePostParser(series).parsePosts().size());

        MovieDetail shown = new MovieDetail();
        shown.setTitle("Crimson Orbit");
        shown.setDescription("A movie");
        shown.setQuality("Episode 3");
        // One holder bound first to a full item and then to an empty MovieDetail must lose the
        // earlier title and description and hide the quality view.
        MovieAdapter adapter = new MovieAdapter(App.context, new ArrayList<>(Arrays.asList(shown, new MovieDetail())));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(App.context), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.j1)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.iq)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ir).getVisibility());
    }

    /**
     * Both callbacks do nothing; the paging test only looks at the toasts that loadPage shows.
     */
    private final QueryListActivity.LoadCallback done = new QueryListActivity.LoadCallback() {
        @Override
        public void onDone() {
        }

        @Override
        public void onError() {
        }
    };

    @Test
    public void emptyAnswerToastsAndEveryThirdPageAsksForAnAd() {
        // An unknown category gets an empty answer, which shows the same failure toast as a dead
        // server.
        open(list("no-such-category"));
        idleUntil(() -> "Fail to connect server !".equals(ShadowToast.getTextOfLatestToast()));

        QueryListActivity activity = open(list("cinema"));
        titlesAfterLoad(activity, 1);
        // Clears the toasts from the first load so only loadPage's own toasts are checked.
        ShadowToast.reset();
        activity.loadPage(2, done);
        assertFalse(ShadowToast.showedToast("Loading ad..."));
        // Page 3 asks for an ad and page 2 does not, and setting ads to "0" stops the request even
        // on page 3.
        activity.loadPage(3, done);
        assertTrue(ShadowToast.showedToast("Loading ad..."));
        App.config.ads = "0";
        ShadowToast.reset();
        activity.loadPage(3, done);
        assertFalse(ShadowToast.showedToast("Loading ad..."));
    }
}
