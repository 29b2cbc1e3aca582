/*
 * Shows a paged grid of movies fetched from the server, either posts for one category or, when the
 * intent carries a "type" extra, recent TV shows. loadPage builds the request URL from the host,
 * path, category id, page size and page number, then ApiClient fetches it. The body is decrypted
 * if the "encode" preference asks for it, parsed as JSON and passed to MoviePostParser, and the
 * grid is swapped on the main thread. The strip of page numbers is built once from the first
 * response's page count, and tapping a number calls loadPage again. LoadCallback reports each
 * load's outcome back to the caller.
 */
package com.free.movie.myactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.free.movie.App;
import com.free.movie.adapter.GenreAdapter;
import com.free.movie.adapter.MovieAdapter;
import com.free.movie.model.ApiEndpoints;
import com.free.movie.model.LabelValue;
import com.free.movie.model.MovieDetail;
import com.free.movie.ultis.AdPresenter;
import com.free.movie.ultis.ApiClient;
import com.free.movie.ultis.DecryptResult;
import com.free.movie.ultis.MoviePostParser;
import com.free.movie.ultis.ToastUtil;
import com.free.movie.views.NativeExpressViews;
import com.wang.avi.AVLoadingIndicatorView;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryListActivity extends AppCompatActivity {
    private AVLoadingIndicatorView loadingIndicator;
    private RecyclerView movieList, pageList;
    private NestedScrollView scrollView;
    private TextView hintText, pageInfoText;
    private NativeExpressViews topAd, bottomAd;
    private GenreAdapter pageAdapter;
    /**
     * Filled only once, from the first successful response; pageAdapter reads this same list, so
     * later loads keep the strip unchanged.
     */
    private ArrayList<LabelValue> pages = new ArrayList<>();
    /**
     * Replaced by the parsed posts of each successful load.
     */
    ArrayList<MovieDetail> movies = new ArrayList<>();
    /**
     * baseUrl comes from App.config.host; categoryId comes from the "id" extra and is appended to
     * the path only outside typeMode.
     */
    private String baseUrl, categoryId = "";
    /**
     * Sent as the count parameter, so each page asks the server for 12 posts.
     */
    private int pageSize = 12;
    /**
     * Set when the intent has a "type" extra; the request then uses the TV-show path and leaves
     * out categoryId.
     */
    private boolean typeMode = false;
    String requestUrl;
    private void initViews() {
        movieList = findViewById(R.id.fz);
        // This two-column grid is only the starting state; every successful load installs a
        // three-column grid instead.
        movieList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        movieList.setNestedScrollingEnabled(false);
        pageList = findViewById(R.id.g2);
        scrollView = findViewById(R.id.ez);
        pageInfoText = findViewById(R.id.iv);
        hintText = findViewById(R.id.it);
        loadingIndicator=findViewById(R.id.ae);
        topAd = findViewById(R.id.jb);
        bottomAd = findViewById(R.id.jc);
    }
    /**
     * The default path; a "url" extra overrides it, and a "type" extra overrides both, because
     * onCreate checks it last.
     */
    private String path = ApiEndpoints.categoryPostsQuery;
    public void loadPage(final int page, final LoadCallback callback) {
        // Pages 3, 6, 9 and so on show an interstitial; pages 1 and 2 do not, and page 0 is
        // excluded by the second test.
        if(page%3==0 && page>0)
            new AdPresenter().showInterstitialIfEnabled(this);
        ApiClient apiClient = new ApiClient();
        // Example with pageSize 12 and page 2: typeMode gives host + TV path + "&count=12&page=2",
        // while the other branch puts categoryId between the path and "&count=12&page=2".
        if(typeMode)
            requestUrl =  baseUrl + path + "&count=" + pageSize + "&page=" + page;
        else
            requestUrl =  baseUrl+ path + categoryId+ "&count=" + pageSize + "&page=" + page;
        apiClient.requestUrl(requestUrl, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    // When the "encode" preference is "1", the body is decrypted with
                    // App.config.dkapi before parsing; the default "0" parses it as received.
                    String encode = App.prefs.getString("encode", "0");
                    if(encode.equals("1")){
                        jsonString =  DecryptResult.decrypt(App.config.dkapi, jsonString).toString();
                    }
                    JSONObject json = new JSONObject(jsonString);
                    // Both keys are required; if either is missing a JSONException is thrown,
                    // which ends in the same error handling as a network failure.
                    int count = json.getInt("count");
                    final int pageCount = json.getInt("pages");

                    // A count of 0 is handled like a failed request: the caller's onError runs and
                    // an error toast is shown.
                    if (count > 0) {
                        MoviePostParser postsParser = new MoviePostParser( jsonString);
                        movies = postsParser.parsePosts();
                        // The size check keeps later page loads from adding the numbers again. For
                        // example, pages = 5 adds entries labelled and valued "1" through "5".
                        if (pages.size() == 0) {
                            for (int i = 0; i < pageCount; i++) {
                                LabelValue pageInfo = new LabelValue();
                                pageInfo.setValue(String.valueOf(i + 1));
                                pageInfo.setLabel(String.valueOf(i + 1));
                                pages.add(pageInfo);
                            }
                        }
                        // When parsing yields null, nothing on screen changes and neither callback
                        // method runs.
                        if (movies != null) {
                            final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                            // The current list is pinned in a final local so the Runnable shows
                            // this page's posts even if the field is reassigned later.
                            final ArrayList<MovieDetail> pageMovies = movies;
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A new adapter with row layout R.layout.b_ is created for
                                        // every page instead of updating the old one.
                                        MovieAdapter movieAdapter = new MovieAdapter(getApplicationContext(), pageMovies, R.layout.b_);
                                        movieList.setLayoutManager(layoutManager);
                                        movieList.setAdapter(movieAdapter);

                                        // onDone runs right after the new grid is attached and
                                        // before the page strip is set; on the first load it hides
                                        // the spinner, and after a page tap it scrolls to the top.
                                        callback.onDone();

                                        pageList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                                        movieAdapter.notifyDataSetChanged();
                                        // pageAdapter is assigned in onCreate only after the first
                                        // loadPage call has been started, so this line relies on
                                        // the response arriving after that assignment.
                                        pageList.setAdapter(pageAdapter);
                                        // For example, page 2 of 5 shows "Pages (2/5)".
                                        pageInfoText.setText("Pages" + " (" + page + "/" + pageCount + ")");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError();
                                        ToastUtil.showShortToast("Fail to connect server !");
                                    }
                                });
                            }
                        }
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError();
                                try {
                                    ToastUtil.showShortToast("Fail to connect server !");
                                }catch (Exception e){

                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This calls the ResultCallback's own onError below, so a malformed body
                    // produces the same toast and callback.onError as a network failure.
                    onError();
                }
            }
            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                        ToastUtil.showShortToast("Fail to connect server !");
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.d))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a8);
        Intent intent = getIntent();
        // Three extras control the request: "id" gives the category, "url" replaces the path, and
        // "type" switches to TV shows.
        categoryId = intent.getStringExtra("id");
        if (intent.getStringExtra("url") != null) {
            path = intent.getStringExtra("url");
        }
         baseUrl =  App.config.host;
        if (intent.getStringExtra("type") != null) {
            typeMode = true;
            path = ApiEndpoints.recentTvshowsPath;
        }
        initViews();
         try {
            // The first page is requested as soon as the views exist; success and failure both
            // hide the loading spinner.
            loadPage(1, new LoadCallback() {
                @Override
                public void onDone() {
                    loadingIndicator.hide();
                }

                @Override
                public void onError() {
                    loadingIndicator.hide();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Each page label is the decimal text of its number from the loop above, so parseInt turns
        // it back into the page to load.
        pageAdapter = new GenreAdapter(getApplicationContext(), pages, new GenreAdapter.OnGenreSelectedListener() {
            @Override
            public void onGenreSelected(LabelValue item) {
                ToastUtil.showShortToast("Load movies...");
                loadPage(Integer.parseInt(item.getLabel()), new LoadCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onDone() {
                        // After the new page is attached, the scroll view is stopped and sent to
                        // its top so the grid is seen from its first row.
                        scrollView.fling(0);
                        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
                    }
                });
            }
        });
        // This interstitial is shown on every entry, apart from the every-third-page rule in
        // loadPage.
        new AdPresenter().showInterstitialIfEnabled(this);
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                 hintText.setVisibility(View.GONE);
            }
        }, 5555);
    }

    /**
     * Reports the result of one loadPage call: onDone after the new grid is attached, onError for
     * a network failure, a JSON error or an empty result.
     */
    interface LoadCallback {
        void onDone();
        void onError();
    }
}
