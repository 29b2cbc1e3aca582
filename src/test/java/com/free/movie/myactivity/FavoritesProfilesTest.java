/*
 * Tests the favourites grid and the profile screen against entries written straight into
 * MovieDbHelper. The titles helper lays a list out in a fixed box and reads the title text of each
 * child it creates. The tests cover newest-first ordering, the toast shown when there are no
 * favourites, the horizontal recent-favourites list, the history grid, and the button that opens
 * favourites.
 */
package com.free.movie.myactivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.free.movie.App;
import com.free.movie.StandIn;
import com.free.movie.ultis.MovieDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hd.movies.free.online.watch.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesProfilesTest extends StandIn {

    private static void favorite(MovieDbHelper db, String id, String title, String created) {
        // Each id is built into its embed link and image URLs, so entries differ in every field
        // tied to the id.
        db.addFavorite(App.context, id, title, "about " + title, "7.5", "http://p2p.localhost/embed?id=" + id,
                "http://localhost/img/p" + id + ".png", "http://localhost/img/b" + id + ".png", "HD", created, "post");
    }

    private static List<String> titles(RecyclerView list) {
        // Items are created only by layout. The 1000 by 3000 box is large enough for the few items
        // these tests add, and an item outside it would be missing from the result.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.j1)).getText().toString());
        }
        return titles;
    }

    @Test
    public void favoritesAreListedNewestFirstInAGrid() {
        MovieDbHelper db = new MovieDbHelper(App.context);
        // Inserted as 1, 3, 2 so that the listed order can only come from the created values: 3,
        // 2, 1.
        favorite(db, "1", "Older", "1700000001");
        favorite(db, "3", "Newest", "1700000003");
        favorite(db, "2", "Middle", "1700000002");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.fz);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("Newest", "Middle", "Older"), titles(grid));
    }

    @Test
    public void noFavoritesToasts() {
        Robolectric.buildActivity(FavoriteActivity.class).setup();
        // With an empty database the screen toasts instead of listing.
        assertEquals("No Movie Favorite !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profilesShowRecentFavoritesAndHistoryAndOpenFavorites() {
        MovieDbHelper db = new MovieDbHelper(App.context);
        // One favourite and two history entries with created values 10 and 20. The newer, "Seen
        // last", has to come first.
        favorite(db, "5", "Kept", "1700000005");
        db.addHistory(App.context, "8", "Seen first", "about", "b.png", "p.png", "http://x/embed?id=8", "6.0", "HD", "1700000010", "post");
        db.addHistory(App.context, "9", "Seen last", "about", "b.png", "p.png", "http://x/embed?id=9", "6.0", "HD", "1700000020", "post");
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class).setup().get();
        RecyclerView recent = activity.findViewById(R.id.fv);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) recent.getLayoutManager()).getOrientation());
        assertEquals(Arrays.asList("Kept"), titles(recent));
        RecyclerView history = activity.findViewById(R.id.fx);
        assertTrue(history.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("Seen last", "Seen first"), titles(history));

        // The button on the profile screen opens FavoriteActivity.
        activity.findViewById(R.id.aw).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());
    }
}
