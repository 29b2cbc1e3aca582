// Stand-in for the movie site's post catalogue: movies ("post"), tvshows and their episode posts,
// generated from small tables. Lists are newest first (highest id first).
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Catalogue {

    public static final String[] GENRES = {"action", "animation", "adventure", "biography", "comedy",
            "crime", "drama", "family", "fantasy", "history", "horror", "music", "musical", "mystery",
            "reality-tv", "romance", "sci-fi", "short", "sport", "thriller", "western"};
    public static final String[] STUDIOS = {"Bluefin", "Northgate", "Paperkite", "Redwood", "Skyglass"};
    private static final String[] ADJ = {"Silent", "Crimson", "Hidden", "Last", "Broken", "Golden",
            "Midnight", "Frozen", "Distant", "Electric", "Paper", "Iron"};
    private static final String[] NOUN = {"Harbor", "Orbit", "Garden", "Signal", "Lantern", "Frontier",
            "Echo", "Meadow", "Circuit", "Canyon"};
    private static final String[] SHOW = {"Chronicles", "Files", "Diaries", "Academy", "Station", "Society"};
    private static final String[] COUNTRY = {"USA", "UK", "China", "France", "Japan"};

    public static final int MOVIES = 40;
    public static final int SHOWS = 6;

    /** One post. type is "post", "tvshows" or "episodes". */
    public static final class Item {
        public final int id;
        public final String title;
        public final String type;
        public final String slug;
        public final List<String> categories = new ArrayList<>();
        /** Number of embed players (movies and episodes), 0 for tvshows. */
        public int servers;
        /** Episode posts of a tvshow, in episode order. */
        public final List<Item> episodes = new ArrayList<>();

        Item(int id, String title, String type) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.slug = title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        }
    }

    private final List<Item> items = new ArrayList<>();

    public Catalogue() {
        int id = 1;
        for (int i = 0; i < MOVIES; i++) {
            Item m = new Item(id++, ADJ[i % ADJ.length] + " " + NOUN[i % NOUN.length], "post");
            m.categories.add(GENRES[i % GENRES.length]);
            if (i % 3 == 1 && !m.categories.contains("action")) m.categories.add("action");
            if (i % 2 == 0) m.categories.add("cinema");
            if (i % 3 == 0) m.categories.add("2019");
            if (i % 5 == 2) m.categories.add("request");
            if (i % 2 == 1) m.categories.add(STUDIOS[i % STUDIOS.length].toLowerCase());
            if (i % 6 == 5) m.categories.add("china");
            m.servers = 1 + i % 3;
            items.add(m);
        }
        List<Item> shows = new ArrayList<>();
        for (int j = 0; j < SHOWS; j++) {
            Item s = new Item(id++, ADJ[(j + 3) % ADJ.length] + " " + SHOW[j], "tvshows");
            s.categories.add(GENRES[(j * 3 + 1) % GENRES.length]);
            if (j % 2 == 0) s.categories.add("2019");
            s.categories.add(STUDIOS[j % STUDIOS.length].toLowerCase());
            if (j == 2) s.categories.add("china");
            shows.add(s);
            items.add(s);
        }
        for (Item s : shows) {
            int n = 3 + (s.id % 4);
            for (int e = 1; e <= n; e++) {
                Item ep = new Item(id++, s.title + " 1x" + e, "episodes");
                ep.servers = 1;
                s.episodes.add(ep);
                items.add(ep);
            }
        }
        Collections.reverse(items);
    }

    /** Posts of a type (null = any) in a category (null = any), newest first. */
    public List<Item> items(String category, String type) {
        List<Item> out = new ArrayList<>();
        for (Item it : items) {
            if ((type == null || type.equals(it.type)) && (category == null || it.categories.contains(category))) {
                out.add(it);
            }
        }
        return out;
    }

    /** Titles of items(category, type), in served order. */
    public List<String> titles(String category, String type) {
        List<String> out = new ArrayList<>();
        for (Item it : items(category, type)) {
            out.add(it.title);
        }
        return out;
    }

    /** Posts of a type whose title contains the text, ignoring case, newest first. */
    public List<Item> search(String text, String type) {
        List<Item> out = new ArrayList<>();
        for (Item it : items(null, type)) {
            if (it.title.toLowerCase().contains(text.toLowerCase())) {
                out.add(it);
            }
        }
        return out;
    }

    public Item byId(int id) {
        for (Item it : items) {
            if (it.id == id && !it.type.equals("episodes")) return it;
        }
        return null;
    }

    public Item episode(String slug) {
        for (Item it : items(null, "episodes")) {
            if (it.slug.equals(slug)) return it;
        }
        return null;
    }

    /** Extra post facts derived from the id, so they stay stable. */
    static String country(Item it) {
        return COUNTRY[it.id % COUNTRY.length];
    }

    static String runtime(Item it) {
        return (80 + (it.id * 7) % 60) + " min";
    }

    static String rating(Item it) {
        return (5 + (it.id * 13) % 45 / 10) + "." + (it.id * 13) % 10;
    }
}
