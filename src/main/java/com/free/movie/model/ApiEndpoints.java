/*
 * Holds the server address and the query strings that callers join to it to build request URLs. A
 * static block then builds two full URLs from host when the class loads.
 */
package com.free.movie.model;

import com.free.movie.App;
import com.free.movie.ultis.XxteaCipher;

public class ApiEndpoints {
    public static String adsConfigUrl = null;
    public static String cf1Url = null;

    /**
     * Decrypted once when the class loads. The static block below can read it because static
     * initializers run in textual order.
     */
    public static String host = XxteaCipher.decryptString("Lb0GwNd0YmSILBP0yhleMlhYkG3TWeZs", "freeMovieD5");
    public static final String sxPath = "/sx.php";

    /**
     * Each query ends with "=", so the caller appends the slug, id, page number or search term
     * directly.
     */
    public static String categoryPostsQuery = "?json=get_category_posts&slug=";
    public static String tvshowCategoryQuery = "?json=get_category_posts&post_type=tvshows&slug=";
    public static String episodeQuery = "?json=get_post&post_type=episodes&slug=";
    public static String postByIdQuery = "?json=get_post&post_id=";
    public static String recentPostsQuery = "?json=get_recent_posts&post_type=post&count=47&page=";
    public static String recentTvshowsQuery = "?json=get_recent_posts&post_type=tvshows&count=48&page=";
    public static String searchQuery = "?json=get_search_results&search=";
    public static String tvshowSearchQuery = "?json=get_search_results&post_type=tvshows&search=";


    public static String youtubePath = "youtube.php";
    public static String searchResultPath = "search-result.php?q=";
    public static String trendsPath = "/trends/?type=";
    public static String recentTvshowsPath = "?json=get_recent_posts&post_type=tvshows";

    static {
        // Reads App.config while the class loads, so App.config must be set before ApiEndpoints is
        // first used, or loading fails.
        cf1Url = ApiEndpoints.host + App.config.cf1;
        adsConfigUrl = ApiEndpoints.host + "/config/adsapp.php";
    }
}
