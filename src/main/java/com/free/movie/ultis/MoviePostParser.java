/*
 * Turns a JSON response into MovieDetail objects: parsePosts walks a "posts" array and
 * parseSinglePost reads one "post" object, and both fill the same fields from the post and its
 * custom_fields. String helpers clean the escaped values: unescapeField turns escaped slashes back
 * into plain ones, extractEmbedLink cuts a player field down to host and path, and toFullLink
 * rebuilds a URL from that. postParse depends on postsArray and parsedPosts, which parsePosts sets
 * before calling it.
 */
package com.free.movie.ultis;

import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.free.movie.model.MovieDetail;

public class MoviePostParser {

    /**
     * Holds the results of the last parsePosts call and is reset at its start.
     */
    ArrayList<MovieDetail> parsedPosts = new ArrayList<>();
    int loaded = 0;
    int rangeStart = 0;
    int rangeEnd = 0;
    String json;
    JSONArray postsArray;

    public MoviePostParser(String json) {
        this.json = json;
    }

    /**
     * Strips the [" and "] wrapping that custom_fields values carry, so ["12"] becomes 12.
     */
    private String removeBrackets(String x) {
        return x.replace("[\"", "").replace("\"]", "");
    }

    private void postParse(int i) {
        try {
            // A missing id, title, type, content or custom_fields aborts the whole post through
            // the outer catch, leaving it out of parsedPosts.
            JSONObject post = postsArray.getJSONObject(i);
            MovieDetail postItem = new MovieDetail();
            postItem.setId(post.getString("id"));
            postItem
                    .setTitle(decodeHtml(post.getString("title")));
            postItem.setType(post.getString("type"));

            postItem.setDescription(Html.fromHtml(post.getString("content"))
                    .toString());
            JSONObject jobj = post.getJSONObject("custom_fields");
            // Each optional field has its own try, so a missing key leaves only that field unset.
            try {
                postItem.setBanner(unescapeField(jobj.getString("featureds_img")));
            } catch (Throwable th) {
            }
            try {
                postItem.setViews(unescapeField(jobj
                        .getString("views")));
            } catch (Throwable th) {
            }
            try {
                postItem
                        .setQuality(unescapeField(jobj
                                .getString("player_0_quality_player")));
            } catch (Throwable th) {
            }
            try {
                postItem.setPoster(unescapeField(jobj.getString("poster_url")));
            } catch (Throwable th) {
            }
            try {
                postItem.setCountry(unescapeField(jobj.getString("Country")));
            } catch (Throwable th) {
            }
            try {
                postItem.setRuntime(unescapeField(jobj.getString("Runtime")));
            } catch (Throwable th) {
            }
            try {
                postItem.setRating(unescapeField(jobj.getString("imdbRating")));
            } catch (Throwable th) {
            }

            try {
                ArrayList<String> episodes = new ArrayList<>();
                // The player count is a bracketed string such as ["2"]; with a count of 2 the
                // servers come from player_0_embed_player and player_1_embed_player. A missing or
                // non-numeric count, or any missing server entry, leaves servers unset.
                int count = Integer.parseInt(removeBrackets(jobj.getString("player")));
                for (int x = 0; count > x; x++) {
                    String embedPlayer = extractEmbedLink(jobj
                            .getString("player_" + x + "_embed_player"));
                    episodes.add(toFullLink(embedPlayer));
                }
                postItem.setServers(episodes);
            } catch (Throwable th) {
            }

            try {
                ArrayList<String> eps = new ArrayList<>();
                ArrayList<String> epsName = new ArrayList<>();
                int count = Integer.parseInt(removeBrackets(jobj.getString("temporadas_0_episodios")));
                for (int x = 0; count > x; x++) {
                    try {
                        // A slug without a title is still added, so the two lists can differ in
                        // length.
                        eps.add(removeBrackets(jobj.getString("temporadas_0_episodios_" + x + "_slug")));
                        epsName.add(removeBrackets(jobj.getString("temporadas_0_episodios_" + x + "_titlee")));
                    } catch (Throwable ignored) {
                    }
                }
                postItem.setEpisodeSlugs(eps);
                postItem.setEpisodeTitles(epsName);

                try {
                    // When present, tv_eps_num replaces the quality taken from
                    // player_0_quality_player.
                    postItem
                            .setQuality(unescapeField(jobj
                                    .getString("tv_eps_num")));
                } catch (Throwable th) {
                }

                // The item is added here, before its link is set, and setLink later updates the
                // same object. A series post with no player_0_embed_player therefore stays in the
                // list without a link, while other posts lacking it are dropped.
                parsedPosts.add(postItem);
            } catch (Throwable th) {
            }


            // The link is built from the first server's embed field, using the same cleaning as
            // each server entry above.
            postItem.setLink(toFullLink(extractEmbedLink(jobj.getString("player_0_embed_player"))));

            // A series post is already in the list from its season block.
            if (!parsedPosts.contains(postItem)) parsedPosts.add(postItem);
        } catch (Throwable th) {

        }
    }

    // Strips the iframe markup and scheme from an embed player field, leaving host and path.
    private String extractEmbedLink(String string) {
        return unescapeField(string).replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "")
                .replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "")
                .replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
    }

    // p2p links get plain http and an "&e=add/" suffix, all others https and a trailing slash.
    private String toFullLink(String txt) {
        String fullL = "https://";
        if (txt.startsWith("p2p")) {
            fullL = "http://";
            txt = fullL + txt + "&e=add/";
        } else {
            txt = fullL + txt + "/";
        }
        String reg = "/";
        String sub = txt.substring(txt.length() - 1);
        if (reg.equals(sub)) {
            if (txt.startsWith("https://p2p.streamx.vip")) {
                txt = txt.substring(0, txt.length() - 1);
            }

        }
        return txt;
    }

    private String unescapeField(String string) {
        return removeBrackets(string).replaceAll("\\/", "").replaceAll("\\\\", "/");
    }

    /**
     * Only these two entities are decoded: &#8217; becomes a plain apostrophe and &#038; becomes
     * &. Any other entity stays as written.
     */
    private String decodeHtml(String string) {
        return string.replaceAll("&#8217;", "'").replaceAll("&#038;", "&");
    }

    /**
     * Returns null if json cannot be parsed or has no posts array, and an empty list when that
     * array is empty.
     */
    public ArrayList<MovieDetail> parsePosts() {
        parsedPosts = new ArrayList<>();
        try {
            JSONObject movie_item = new JSONObject(json);
            postsArray = movie_item.getJSONArray("posts");
            if (postsArray.length() > 0) {
                for (int i = 0; postsArray.length() > i; i++) {
                    // With rangeStart above zero, indices below rangeStart are parsed, and indices
                    // above rangeEnd are parsed when rangeEnd is above zero. So with rangeStart 2,
                    // rangeEnd 4 and seven posts, indices 0, 1, 5 and 6 are kept, and with
                    // rangeEnd 0 everything from rangeStart on is skipped.
                    if (rangeStart > 0 && i < rangeStart) {
                        postParse(i);
                    } else if (rangeStart == 0) {
                        postParse(i);

                    } else if (rangeEnd > 0 && i > rangeEnd) {
                        postParse(i);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return parsedPosts;
    }

    /**
     * Never returns null: on a parse failure it returns whatever fields were filled before the
     * failing step, so a missing post key gives an empty MovieDetail.
     */
    public MovieDetail parseSinglePost() {
        MovieDetail postItem = new MovieDetail();

        try {
            JSONObject movie_item = new JSONObject(json);
            JSONObject post = movie_item.getJSONObject("post");
            postItem.setId(post.getString("id"));
            postItem.setTitle(decodeHtml(post.getString("title")));
            postItem.setType(post.getString("type"));
            postItem.setDescription(Html.fromHtml(post.getString("content")).toString());
            JSONObject jobj = post.getJSONObject("custom_fields");
            try {
                postItem.setBanner(unescapeField(jobj.getString("featureds_img")));
            } catch (Throwable ignored) {
            }
            try {
                postItem.setViews(unescapeField(jobj.getString("views")));
            } catch (Throwable ignored) {
            }
            try {
                postItem.setQuality(unescapeField(jobj.getString("player_0_quality_player")));
            } catch (Throwable ignored) {
            }
            try {
                postItem.setPoster(unescapeField(jobj.getString("poster_url")));
            } catch (Throwable ignored) {
            }
            try {
                postItem.setCountry(unescapeField(jobj.getString("Country")));
            } catch (Throwable ignored) {
            }
            try {
                postItem.setRuntime(unescapeField(jobj.getString("Runtime")));
            } catch (Throwable ignored) {
            }
            try {
                postItem.setRating(unescapeField(jobj.getString("imdbRating")));
            } catch (Throwable ignored) {
            }

            try {
                ArrayList<String> episodes = new ArrayList<>();
                int count = Integer.parseInt(removeBrackets(jobj.getString("player")));
                for (int x = 0; count > x; x++) {
                    String embedPlayer = extractEmbedLink(jobj
                            .getString("player_" + x + "_embed_player"));
                    episodes.add(toFullLink(embedPlayer));
                }
                postItem.setServers(episodes);
            } catch (Throwable ignored) {
            }

            try {
                ArrayList<String> eps = new ArrayList<>();
                ArrayList<String> epsName = new ArrayList<>();
                int count = Integer.parseInt(removeBrackets(jobj.getString("temporadas_0_episodios")));
                for (int x = 0; count > x; x++) {
                    try {
                        eps.add(removeBrackets(jobj.getString("temporadas_0_episodios_" + x + "_slug")));
                        epsName.add(removeBrackets(jobj.getString("temporadas_0_episodios_" + x + "_titlee")));
                    } catch (Throwable ignored) {
                    }
                }
                postItem.setEpisodeSlugs(eps);
                postItem.setEpisodeTitles(epsName);
                // This runs after the lists are set, so a missing tv_eps_num leaves the quality
                // from player_0_quality_player and keeps the episode lists.
                postItem.setQuality(unescapeField(jobj.getString("tv_eps_num")));

            } catch (Throwable ignored) {
            }

            // This step runs last, so a missing player_0_embed_player leaves only the link unset.
            postItem.setLink(toFullLink(extractEmbedLink(jobj.getString("player_0_embed_player"))));


        } catch (Throwable ignored) {
        }
        return postItem;

    }
}
