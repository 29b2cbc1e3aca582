/*
 * Checks MovieDbHelper's favourites and history. Entries are ordered by their created value,
 * newest first, and the recent queries cut the list to the given limit. Adding a favourite sets an
 * "add_fav" plus id preference, and removing it clears that preference.
 */
package com.free.movie;

import com.free.movie.model.MovieDetail;
import com.free.movie.ultis.MovieDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieDbHelperTest extends StandIn {

    private static List<String> ids(List<MovieDetail> movies) {
        List<String> ids = new ArrayList<>();
        for (MovieDetail movie : movies) {
            ids.add(movie.getId());
        }
        return ids;
    }

    @Test
    public void favouritesAndHistoryAreNewestFirstWithinTheirLimitAndRemovingClearsAddFav() {
        MovieDbHelper db = new MovieDbHelper(App.context);
        // The ids 1, 2 and 3 get created values 200, 100 and 300 above 1700000000, so newest first
        // gives 3, 1, 2.
        String[] created = {"1700000200", "1700000100", "1700000300"};
        for (int i = 0; i < created.length; i++) {
            String id = String.valueOf(i + 1);
            db.addFavorite(App.context, id, "Movie " + id, "action", "7", "link", "poster", "banner", "HD", created[i], "post");
            db.addHistory(App.context, id, "Movie " + id, "action", "banner", "poster", "link", "7", "HD", created[i], "post");
        }
        assertEquals(Arrays.asList("3", "1", "2"), ids(db.getFavorites()));
        // A limit of 2 keeps the two newest: 3 and 1.
        assertEquals(Arrays.asList("3", "1"), ids(db.getRecentFavorites(2)));
        assertEquals(Arrays.asList("3", "1"), ids(db.getRecentHistory(2)));
        assertTrue(App.prefs.getBoolean("add_fav1", false));
        db.removeFavorite(App.context, "1");
        // Reading with a default of true proves the preference was set to false or removed, not
        // merely left unset.
        assertFalse(App.prefs.getBoolean("add_fav1", true));
        assertEquals(Arrays.asList("3", "2"), ids(db.getFavorites()));
    }
}
