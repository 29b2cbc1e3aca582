/*
 * Lists movies for a fixed category query as a paged three-column grid, with a horizontal strip of
 * page numbers below it. onCreate sets the orientation and layout, reads the host from App.config,
 * and loads page 1 through loadMovies. It then builds the page adapter, and choosing a page calls
 * loadMovies again with that number. loadMovies fetches JSON through ApiClient, decrypts it when
 * the stored "encode" preference is "1", parses the posts and puts a new MovieAdapter on the grid
 * on the UI thread. Each time the activity resumes with the configured player package installed,
 * it opens HomeActivity and finishes.
 */
package com.free.movie.myactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class FilmDMCAActivity extends AppCompatActivity {

    /**
     * Appended to apiPath just before the count and page parameters. onCreate sets it to "china"
     * before the first load.
     */
    private String region = "";
    private String host;
    /**
     * Sent as the count parameter of every request.
     */
    private int pageSize = 48;
    private String apiPath = ApiEndpoints.categoryPostsQuery;
    private RecyclerView movieList;
    private RecyclerView pageList;
    private TextView pagesText;
    private AVLoadingIndicatorView loadingIndicator;
    private NestedScrollView scrollView;
    private TextView storeButton;
    /**
     * Filled once, from the first response with a positive count, with one entry per page whose
     * label and value are both the 1-based page number. The list is shared by reference with the
     * page adapter built in onCreate.
     */
    private ArrayList<LabelValue> pageItems = new ArrayList<>();
    private GenreAdapter adapter;
    private NativeExpressViews adView;

    /**
     * The callbacks loadMovies uses to report back. onLoadFinish runs on the UI thread after the
     * new grid adapter is set. onLoadStart is called on the failure paths, and both callers in
     * onCreate leave it empty.
     */
    interface PageLoadListener {
        void onLoadStart();
        void onLoadFinish();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the return means the package exists.
     */
    private boolean isAppInstalled(String packagename, PackageManager packman) {
        try {
            packman.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void initViews() {
        movieList = findViewById(R.id.fz);
        movieList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        pageList = findViewById(R.id.g2);
        scrollView = findViewById(R.id.ez);
        pagesText = findViewById(R.id.iv);
        loadingIndicator = findViewById(R.id.ae);
        adView = findViewById(R.id.jb);
        storeButton = findViewById(R.id.au);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store details page for the configured player package id through an
                // ACTION_VIEW intent.
                String appUrl = "https://play.google.com/store/apps/details?id=" + App.config.player;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appUrl));
                startActivity(intent);
            }
        });
    }

    /**
     * Holds the posts of the most recently parsed page. Each successful load replaces it.
     */
    ArrayList<MovieDetail> movies = new ArrayList<>();

    public void loadMovies(final int pageNum, final PageLoadListener listener) {
        ApiClient client = new ApiClient();
        // For page 2 the URL is host + apiPath + region followed by "&count=48&page=2".
        final String url = host + apiPath + region + "&count=" + pageSize + "&page=" + pageNum;
        client.requestUrl(url, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The preference defaults to "0". Only "1" decrypts the response, and the
                    // decrypted text replaces result so that both the JSON parse and
                    // MoviePostParser read plain JSON.
                    String encode = App.prefs.getString("encode", "0");
                    if (encode.equals("1")) {
                        result = DecryptResult.decrypt(App.config.dkapi, result).toString();
                    }
                    JSONObject json = new JSONObject(result);
                    final int count = json.getInt("count");
                    final int pages = json.getInt("pages");
                    // A count of zero is handled like a failed connection: the spinner is hidden
                    // and a toast is shown.
                    if (count > 0) {
                        movies = new MoviePostParser(result).parsePosts();
                        // Only the first response builds the page list, and later loads keep it.
                        // For example, pages = 3 adds the entries "1", "2" and "3".
                        if (pageItems.size() == 0) {
                            for (int i = 0; i < pages; i++) {
                                LabelValue lv = new LabelValue();
                                lv.setValue(String.valueOf(i + 1));
                                lv.setLabel(String.valueOf(i + 1));
                                pageItems.add(lv);
                            }
                        }
                        if (movies != null) {
                            final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                            // The anonymous runnable can capture only final variables. A later
                            // load may also replace the field before the runnable runs, so the
                            // current page is copied into a final local.
                            final ArrayList<MovieDetail> pageMovies = movies;
                            try {
                                // All view changes in this callback go through runOnUiThread.
                                FilmDMCAActivity.this.runOnUiThread(new Runnable() { public void run() {
                                    MovieAdapter adapter = new MovieAdapter(getApplicationContext(), pageMovies);
                                    movieList.setLayoutManager(layoutManager);
                                    movieList.setAdapter(adapter);
                                    // The listener runs right after the new grid adapter is set.
                                    // For a selected page it scrolls the screen back to the top,
                                    // and for the first load it hides the spinner.
                                    listener.onLoadFinish();
                                    pageList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), OrientationHelper.HORIZONTAL, false));
                                    adapter.notifyDataSetChanged();
                                    // The page strip uses the GenreAdapter field over pageItems,
                                    // which is assigned again on every load.
                                    pageList.setAdapter(FilmDMCAActivity.this.adapter);
                                    // Loading page 2 of 5 shows "Pages (2/5)".
                                    pagesText.setText("Pages (" + pageNum + "/" + pages + ")");
                                }

                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                FilmDMCAActivity.this.runOnUiThread(new Runnable() { public void run() {
                                    listener.onLoadStart();
                                    ToastUtil.showShortToast("Fail to connect server !");
                                }
                                });
                            }
                        }
                    } else {
                        FilmDMCAActivity.this.runOnUiThread(new Runnable() { public void run() {
                            loadingIndicator.hide();
                            try { ToastUtil.showShortToast("Fail to connect server !"); } catch (Exception ev) { }
                        }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLoadStart();
                    onError();
                }
            }

            @Override
            public void onError() {
                FilmDMCAActivity.this.runOnUiThread(new Runnable() { public void run() {
                    loadingIndicator.hide();
                    ToastUtil.showShortToast("Fail to connect server !");
                }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A boolean resource decides whether the screen is locked to landscape or portrait.
        if (getResources().getBoolean(R.bool.d)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a4);
        // region must be set before loadMovies builds its first URL.
        region = "china";
        host = App.config.host;
        initViews();
        try {
            loadMovies(1, new PageLoadListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadFinish() {
                    loadingIndicator.hide();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The adapter is created after the first loadMovies call and reads the same pageItems list
        // that the response fills. Choosing an entry shows a toast, reloads the ad view and
        // requests that page.
        adapter = new GenreAdapter(getApplicationContext(), pageItems, new GenreAdapter.OnGenreSelectedListener() {
            @Override
            public void onGenreSelected(LabelValue pageno) {
                ToastUtil.showShortToast("Load movies...");
                adView.loadAd();
                // Labels are the 1-based page numbers written in loadMovies, so parseInt gives the
                // page to request.
                loadMovies(Integer.parseInt(pageno.getLabel()), new PageLoadListener() {
                    @Override
                    public void onLoadStart() {

                    }

                    @Override
                    public void onLoadFinish() {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, including the first. While the player package is
        // installed, the user is moved to HomeActivity and this activity is finished.
        if (isAppInstalled(App.config.player, this.getPackageManager())) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

}
