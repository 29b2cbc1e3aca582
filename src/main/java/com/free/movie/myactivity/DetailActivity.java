/*
 * Shows one movie or show and plays it. onCreate takes the id and type from the extras or a
 * deep-link segment, and loadMovieDetails fetches and parses the post; its UI-thread callback
 * fills the fields and views, then calls populateStreams. That method builds either a server list
 * or a three-column episode grid for two panels: one plays, the other opens a download page in a
 * browser. The watch button puts a rewarded ad before playback, then openPlayerOrPrompt shows the
 * server overlay or plays playUrl. loadStreamUrl adds a fetched key and a signed token to the
 * link, and startPlayback records history before opening the player.
 */
package com.free.movie.myactivity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.movie.App;
import com.free.movie.adapter.CategoryAdapter;
import com.free.movie.adapter.SelectionAdapter;
import com.free.movie.model.ApiEndpoints;
import com.free.movie.model.HeaderBody;
import com.free.movie.model.LabelValue;
import com.free.movie.model.MovieDetail;
import com.free.movie.prompt.PlayerInstallPrompt;
import com.free.movie.rating.RateActivity;
import com.free.movie.ultis.AdManager;
import com.free.movie.ultis.ApiClient;
import com.free.movie.ultis.DecryptResult;
import com.free.movie.ultis.EmbedExtractor;
import com.free.movie.ultis.EncryptResult;
import com.free.movie.ultis.IntentUtils;
import com.free.movie.ultis.MovieDbHelper;
import com.free.movie.ultis.MoviePostParser;
import com.free.movie.ultis.RewardAdDialog;
import com.free.movie.ultis.ToastUtil;
import com.free.movie.views.MoviesViews;
import com.free.movie.views.NativeExpressViews;

import hd.movies.free.online.watch.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fields hold both the bound views and the current post's data. The post fields start as defaults
 * and are replaced once loadMovieDetails succeeds, so any handler that runs before then sees the
 * defaults.
 */
public class DetailActivity extends AppCompatActivity {

    private TextView descriptionView;
    private MoviesViews suggestView;
    private ImageView thumbView;
    private TextView episodeView;
    private ImageView backdropView;
    private TextView ratingView;
    private TextView countryView;
    private TextView closeOverlayView;
    private TextView titleView;
    private ImageView posterView;
    private ImageView downloadOpenButton;
    private ImageView backButton;
    private TextView durationView;
    private TextView runtimeView;
    private Button watchButton;
    private ImageView favoriteIcon;
    private NativeExpressViews nativeAdView;
    private LinearLayout favoriteLayout;
    private LinearLayout shareLayout;
    private FrameLayout overlayLayout;
    private TextView loadingView;
    private FrameLayout downloadPanel;
    private TextView hideDownloadButton;
    private RecyclerView downloadList;
    private RecyclerView streamList;
    /**
     * Favorites and watch-history store. onCreate creates it before loadMovieDetails, so it is set
     * by the time populateStreams or startPlayback run.
     */
    private MovieDbHelper favoriteStore;

    // data
    private ArrayList<String> episodeSlugs = new ArrayList<String>();
    /**
     * Episode titles, matched to episodeSlugs by index. When streamUrls is null, a non-null list
     * here selects the episode grid in populateStreams. A non-null list also makes
     * openPlayerOrPrompt open the overlay.
     */
    private ArrayList<String> episodeTitles = new ArrayList<String>();
    /**
     * Rows for both server lists: the label holds the stream URL and the value its display name.
     * populateStreams appends to this list rather than replacing it.
     */
    private ArrayList<LabelValue> streams = new ArrayList<LabelValue>();
    private String bannerUrl = "";
    private String description = "";
    /**
     * Default id. onCreate replaces it with the intent extra or the deep-link segment, and the
     * parsed post's id replaces it again.
     */
    private String movieId = "1";
    private Boolean favorited = false;
    /**
     * Main link of the post. It is played directly when there are no streams or episodes, and its
     * "id" query parameter keys the movie download link.
     */
    private String playUrl = "";
    String serverUrl = null;
    private String posterUrl = "";
    private String quality = "HD";
    private String rating = "8.0";
    /**
     * Server URLs from the parsed post; a non-null list chooses the stream-list branch in
     * populateStreams.
     */
    private ArrayList<String> streamUrls = new ArrayList<String>();
    private String movieTitle = "";
    private String episode;
    /**
     * Default type, replaced in onCreate by the "type" extra and sent as post_type in the detail
     * request.
     */
    String contentType = "tvshows";

    private String pendingUrl = "";
    /**
     * Set once a download link has been opened; hideDownloadPanel then offers the rating screen.
     */
    private boolean downloadStarted = false;
    /**
     * Guards nativeAdView.loadAd so the native ad loads at most once per activity.
     */
    private boolean adShown = false;
    /**
     * True once a rewarded ad has granted its reward; later taps on the watch button then skip the
     * ad.
     */
    private boolean adCompleted = false;
    /**
     * Keeps onBackPressed from offering the rating screen more than once; it is set only when
     * showRateActivity reports that the screen was shown.
     */
    private boolean rateShown = false;
    /**
     * Set by startPlayback; onBackPressed offers the rating screen only after a player has been
     * started.
     */
    private boolean playerLaunched = false;

    /**
     * Records a history entry from the current post fields and the final signed URL, then opens
     * PlayerActivity on that URL. The timestamp is in whole seconds, so 5250 ms becomes "5".
     * playerLaunched feeds the rating check on back press.
     */
    private void startPlayback(String url) {
        this.favoriteStore.addHistory(getApplicationContext(), this.movieId, this.movieTitle, this.description, this.bannerUrl, this.posterUrl, url, this.rating, this.quality, Long.valueOf(System.currentTimeMillis() / 1000).toString(), this.contentType);
        PlayerActivity.start(this, this.movieTitle, url);
        this.playerLaunched = true;
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means the package
     * is not installed. Flags 0 request no extra data.
     */
    private boolean isPackageInstalled(String pkg, PackageManager pm) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns a stream link into a playable endpoint. After trimming, it fetches a payload from host
     * + cf2, decrypts it with dk2, and reads the subkey (stored under the field named by
     * config.idx) plus a "time" value for buildSignedToken. The endpoint is the link followed by
     * "&subkey=", the subkey, "&app=", pp, "/&ver=" and the token. A decrypt or JSON failure shows
     * a toast and opens the YouTube search instead.
     */
    private void loadStreamUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            ToastUtil.showShortToast("empty play url");
            return;
        }

        if (link.substring(link.length() - 1).equals("/")) {
            link = link.substring(0, link.length() - 1);
        }

        // A final copy is needed because the anonymous callback below captures it.
        final String url = link;
        ToastUtil.showShortToast("Loading... It will take some time !");


        new ApiClient().requestWithPackage(App.config.host + App.config.cf2, App.config.pp, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(final String str) {
                try {
                    // A wrong key or malformed JSON throws into the catch below, which shows a
                    // toast and opens the search rather than playing.
                    DecryptResult result = DecryptResult.decrypt(App.config.dk2, str);
                    String json = result.getText();

                    JSONObject jsonObject = new JSONObject(json);
                    String subkey = jsonObject.getString(App.config.idx);
                    String time = jsonObject.getString("time");

                    String endPoint = url + "&subkey=" + subkey + "&app=" + App.config.pp + "/&ver=" + buildSignedToken(time);
                    startPlayback(endPoint);
                } catch (Throwable t) {
                    t.printStackTrace();
                    ToastUtil.showShortToast("Oops, Key error");
                    openYoutubeSearch();
                }
            }

            @Override
            public final void onError() {
                // A network failure only shows a toast; unlike a key error, it opens no fallback
                // search.
                runOnUiThread(new Runnable() {

                    public final void run() {
                        ToastUtil.showShortToast("Please Try Again");

                    }
                });
            }
        });

    }

    /**
     * Builds the ver token from pp + time. It encrypts that text with ek1, encrypts the resulting
     * ciphertext again with ek2, then URL-encodes the result so reserved characters survive in the
     * query. Any exception yields "", which leaves ver empty in the endpoint.
     */
    private String buildSignedToken(String time){
        try{
            String part1 = App.config.pp + time;
            EncryptResult res1 = EncryptResult.encrypt(App.config.ek1, part1);

            String part2 = res1.encrypted;
            EncryptResult res2 = EncryptResult.encrypt(App.config.ek2, part2);
            String encrypted = res2.encrypted;

            encrypted = URLEncoder.encode(encrypted, "utf-8");
            return encrypted;

        }catch (Throwable ignored){

        }
        return "";
    }

    /**
     * Looks up every view and wires the fixed handlers. It must run after setContentView and
     * before loadMovieDetails, whose callbacks write to these fields.
     */
    private void bindViews(){
        this.backdropView = findViewById(R.id.dj);


        this.thumbView = findViewById(R.id.dl);
        this.posterView = findViewById(R.id.dk);
        this.titleView = findViewById(R.id.j1);
        this.descriptionView = findViewById(R.id.iq);
        this.episodeView = findViewById(R.id.iw);
        this.ratingView = findViewById(R.id.ix);
        this.durationView = findViewById(R.id.j2);
        this.watchButton = findViewById(R.id.ax);
        this.countryView = findViewById(R.id.ip);
        this.runtimeView = findViewById(R.id.iy);
        this.suggestView = findViewById(R.id.er);
        this.loadingView = findViewById(R.id.it);

        this.shareLayout = findViewById(R.id.ar);
        this.favoriteLayout = findViewById(R.id.at);
        this.favoriteIcon = findViewById(R.id.di);
        this.closeOverlayView = findViewById(R.id.aq);
        this.streamList = findViewById(R.id.g6);
        this.overlayLayout = findViewById(R.id.dz);

        // The server overlay starts hidden; openPlayerOrPrompt is what shows it.
        this.overlayLayout.setVisibility(View.GONE);

        this.closeOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayLayout.setVisibility(View.GONE);
            }
        });

        // The empty listener makes the overlay clickable, so it consumes taps instead of passing
        // them to the views beneath it.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        this.backButton = findViewById(R.id.am);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                onBackPressed();
            }
        });

        this.downloadList = findViewById(R.id.fs);
        this.downloadPanel = findViewById(R.id.dv);

        this.downloadOpenButton = findViewById(R.id.as);
        this.downloadOpenButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                downloadPanel.setVisibility(View.VISIBLE);
            }
        });
        // Hidden when config.dl is off or shouldShowAds() is true; this button is the panel's only
        // opener in this class.
        if(!App.config.dl || AdManager.getInstance().shouldShowAds()){
            this.downloadOpenButton.setVisibility(View.GONE);
        }

        this.hideDownloadButton = findViewById(R.id.ap);
        this.hideDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDownloadPanel();
            }
        });
        this.nativeAdView = findViewById(R.id.gw);
    }

    /**
     * Hides the download panel and, if the rate feature is on and a download link was opened,
     * shows the rating screen. Both the hide button and onBackPressed call it.
     */
    private void hideDownloadPanel(){
        this.downloadPanel.setVisibility(View.GONE);
        if(App.config.rate && downloadStarted){
            RateActivity.showRateActivity(App.context, null, getString(R.string.bn));
        }
    }

    /**
     * Requests host + postByIdQuery + movieId + "&post_type=" + contentType; for id "123" and type
     * "movies" the URL ends "123&post_type=movies". The body is decrypted with dkapi when the
     * "encode" preference is "1", then parsed into a MovieDetail. Any parse exception goes to
     * onError, which hides the loading view and shows a toast.
     */
    private void loadMovieDetails(){
        ApiClient client = new ApiClient();
        String url = App.config.host + ApiEndpoints.postByIdQuery + movieId + "&post_type=" + contentType;
        client.requestUrl(url, new ApiClient.ResultCallback() {

            @Override
            public void onSuccess(final String str) {

                try {
                    boolean encode = App.prefs.getString("encode", "0").equals("1");
                    String data = str;
                    if (encode) {
                        DecryptResult decryptResult = DecryptResult.decrypt(App.config.dkapi, str);
                        data = decryptResult.toString();
                    }

                    MoviePostParser movieParser = new MoviePostParser(data);
                    final MovieDetail movieDetail = movieParser.parseSinglePost();

                    // Fields and views are updated together on the main thread. populateStreams
                    // runs last because it reads streamUrls and episodeTitles, which are set just
                    // above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playUrl = movieDetail.getLink();
                            movieId = movieDetail.getId();
                            try {
                                // Replaces the HTML entity for a right single quote with a plain
                                // apostrophe in the stored title, which sharing, history and
                                // search use. titleView below still shows the raw title. A null
                                // title throws here and is ignored, so the previous movieTitle is
                                // kept.
                                movieTitle = movieDetail.getTitle().replaceAll("&#8217;", "'");
                            } catch (Exception ignored) {
                            }
                            description = movieDetail.getDescription();
                            posterUrl = movieDetail.getPoster();
                            bannerUrl = movieDetail.getBanner();
                            rating = movieDetail.getRating();
                            quality = movieDetail.getQuality();
                            episode = movieDetail.getEpisodeCount();
                            streamUrls = movieDetail.getServers();
                            episodeTitles = movieDetail.getEpisodeTitles();
                            episodeSlugs = movieDetail.getEpisodeSlugs();
                            titleView.setText(movieDetail.getTitle());
                            descriptionView.setText(movieDetail.getDescription());
                            ratingView.setText(movieDetail.getRating());
                            countryView.setText(movieDetail.getCountry());
                            runtimeView.setText(movieDetail.getRuntime());

                            durationView.setText("1M+");

                            // A non-null episode count marks a show, shown as for example "Episode
                            // : 12"; otherwise the quality text, such as "HD", is shown.
                            if (movieDetail.getEpisodeCount() != null) {
                                episodeView.setText("Episode : " + movieDetail.getEpisodeCount());
                            } else {
                                episodeView.setText(movieDetail.getQuality());
                            }


                            com.bumptech.glide.Glide.with(getApplicationContext()).load(movieDetail.getPoster())
                                    .into(posterView);
                            com.bumptech.glide.Glide.with(getApplicationContext()).load(movieDetail.getBanner())
                                    .into(backdropView);
                            loadingView.setVisibility(View.GONE);
                            populateStreams();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    onError();
                }
            }


            // Called both by the client when the request fails and by onSuccess when parsing
            // fails. It posts to the UI thread before touching the view.
            public void onError() {
                runOnUiThread(new Runnable() {

                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showShortToast("Please Try Again");
                    }
                });
            }
        });
    }

    /**
     * Reads the deep-link URI. With no data on the intent, getScheme throws a
     * NullPointerException, which is caught, so firstSegment stays null and onCreate keeps the
     * extras. An empty path throws at get(0) and has the same result.
     */
    private void readIntentData(){
        Uri intentData = getIntent().getData();
        try{
            scheme = intentData.getScheme();
            host = intentData.getHost();
            pathSegments = intentData.getPathSegments();
            firstSegment = pathSegments.get(0);
        }catch (Exception ignored){
            ignored.printStackTrace();
        }
    }

    /**
     * Counts each attempt in the "watchx" preference, then either opens the server overlay or
     * plays playUrl directly. With no external player configured (config.player of length 0 or 1),
     * playUrl goes through loadStreamUrl. Otherwise it also goes through loadStreamUrl, but only
     * if that package is installed; if not, an install prompt appears.
     */
    private void openPlayerOrPrompt(){


        // A missing value reads as 0, so the first attempt stores 1, and a stored 4 becomes 5.
        int numWatch = App.prefs.getInt("watchx", 0) + 1;
        App.prefs.putInt("watchx", numWatch);

        // The overlay with the server lists opens when streams is non-empty or episodeTitles is
        // non-null. Only when neither holds does the code go on to play playUrl directly.
        if (this.streams != null && this.streams.size() > 0 || this.episodeTitles != null) {
            this.overlayLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (App.config.player.length() <= 1) {
            loadStreamUrl(this.playUrl);
        } else {
            String pkg = App.config.player;
            PackageManager pm = getPackageManager();
            if (isPackageInstalled(pkg, pm)) {
                loadStreamUrl(this.playUrl);
            } else {
                new PlayerInstallPrompt().show(this, pkg);
            }
        }
    }

    /**
     * Fallback that opens a mobile YouTube search for the title in WebPlayerActivity; URLEncoder
     * turns "A B" into "A+B". It is used on key errors and when shouldShowAds() is true.
     */
    private void openYoutubeSearch(){
        try{
            String url = "https://m.youtube.com/results?search_query=" + URLEncoder.encode(movieTitle, "utf-8");
            WebPlayerActivity.start(this, url);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Builds the server and download lists from the parsed post, then wires the favorite, share,
     * suggestion and watch handlers. It runs on the UI thread, called from loadMovieDetails. Any
     * exception on the way shows a toast and finishes the activity.
     */
    public void populateStreams(){
        try {
            getIntent();

            // A non-null streamUrls takes precedence. episodeTitles is used only when streamUrls is
            // null.
            if (this.streamUrls != null) {

                // Each URL becomes a row labelled with the URL and named by its 1-based position:
                // two URLs give "Server Stream 1" and "Server Stream 2".
                for (int i = 0; i < this.streamUrls.size(); i++) {
                    LabelValue labelValue = new LabelValue();
                    labelValue.setLabel(this.streamUrls.get(i));
                    labelValue.setValue("Server Stream " + (i + 1));
                    this.streams.add(labelValue);
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (streams != null) {
                            streamList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                            CategoryAdapter cpAdapter = new CategoryAdapter(getApplicationContext(), streams, new CategoryAdapter.OnCategorySelectedListener() {
                                @Override
                                public void onCategorySelected(LabelValue myListData) {
                                    // With no external player configured, a tapped stream plays in
                                    // the app through loadStreamUrl. Otherwise the external
                                    // player's PlayerWatchActivity is launched with the link and
                                    // this app's pp value, or an install prompt is shown if that
                                    // package is absent.
                                    if (App.config.player.length() <= 1) {
                                        loadStreamUrl(myListData.getLabel());
                                    } else {
                                        String pkg = App.config.player;
                                        PackageManager pm = getPackageManager();
                                        if (isPackageInstalled(pkg, pm)) {

                                            Intent intent = new Intent();
                                            // The target class is the player's package name plus
                                            // ".PlayerWatchActivity", so package "x.y" gives
                                            // "x.y.PlayerWatchActivity".
                                            intent.setComponent(new ComponentName(pkg, pkg + ".PlayerWatchActivity"));
                                            intent.putExtra("link", myListData.getLabel());
                                            intent.putExtra("packagename", App.config.pp);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else {
                                            new PlayerInstallPrompt().show(DetailActivity.this, pkg);
                                        }
                                    }
                                }
                            });
                            cpAdapter.notifyDataSetChanged();
                            streamList.setAdapter(cpAdapter);
                            streamList.setNestedScrollingEnabled(false);
                            streamList.setHasFixedSize(false);

                            downloadList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                            // The download link takes the "id" query parameter of playUrl, not of
                            // the tapped row, so every row opens the same page. Uri.encode
                            // percent-encodes the id and the title, turning "a b" into "a%20b".
                            // Any failure, such as no app to handle the link, is swallowed.
                            CategoryAdapter cpAdapter2 = new CategoryAdapter(getApplicationContext(), streams, new CategoryAdapter.OnCategorySelectedListener() {
                                @Override
                                public void onCategorySelected(LabelValue myListData) {
                                    try {

                                        String id = Uri.parse(playUrl).getQueryParameter("id");
                                        id = Uri.encode(id);
                                        String downloadLink = "http://download.example/listDownload?id=" + id + "&title=" + Uri.encode(movieTitle);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        intent.setData(Uri.parse(downloadLink));
                                        startActivity(intent);
                                        downloadStarted = true;
                                    } catch (Throwable t) {
                                    }
                                }
                            });
                            cpAdapter2.notifyDataSetChanged();
                            downloadList.setAdapter(cpAdapter2);
                            downloadList.setNestedScrollingEnabled(false);
                            downloadList.setHasFixedSize(false);
                        }
                    }
                });
            } else if (this.episodeTitles != null) {

                ArrayList<HeaderBody> items = new ArrayList<>();
                // episodeSlugs must have at least as many entries as episodeTitles. Otherwise
                // get(i) throws, and the outer catch closes the activity.
                for (int i = 0; i < this.episodeTitles.size(); i++) {
                    HeaderBody item = new HeaderBody();
                    item.setBody(this.episodeTitles.get(i));
                    // The header, which holds the episode slug, is what the episode query is keyed
                    // on. The body, which holds the episode title, only appears in the download
                    // title.
                    item.setHeader(this.episodeSlugs.get(i));
                    items.add(item);
                }


                // Copied into a final local so the anonymous listeners below can use it.
                final String host = App.config.host;

                // In the episode case, both lists show a three-column grid.
                streamList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                downloadList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));


                // Tapping an episode requests host + episodeQuery + slug + "&count=15", decrypts
                // the body with dkapi when the "encode" preference is "1", and extracts the embed
                // player URL. A result longer than one character is played through loadStreamUrl
                // on the UI thread; anything else shows a toast.
                SelectionAdapter adapter = new SelectionAdapter(getApplicationContext(), items, new SelectionAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(HeaderBody item) {
                        ToastUtil.showShortToast("Getting server...");
                        new ApiClient().requestUrl(host + ApiEndpoints.episodeQuery + item.getHeader() + "&count=15", new ApiClient.ResultCallback() {
                            @Override
                            public void onSuccess(final String str) {

                                try {

                                    String data = str;

                                    boolean encoded = App.prefs.getString("encode", "0").equals("1");

                                    if(encoded) {
                                        data = DecryptResult.decrypt(App.config.dkapi, str).toString();
                                    }


                                    // Each callback keeps its own server, so the runnable plays the
                                    // one this tap asked for.
                                    final String serverUrl = new EmbedExtractor().extractEmbedPlayer(data);
                                    if (serverUrl != null && serverUrl.length() > 1) {
                                        try {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadStreamUrl(serverUrl);
                                                }
                                            });
                                        } catch (Exception e) {
                                            ToastUtil.showShortToast("Cant get server ");
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showShortToast("Cant get server ");
                                    }
                                } catch (Exception ex) {
                                    ToastUtil.showShortToast("Cant get server ");
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                ToastUtil.showShortToast("Cant get server ");
                            }
                        });
                    }


                });
                adapter.notifyDataSetChanged();
                streamList.setAdapter(adapter);
                streamList.setHasFixedSize(false);
                streamList.setNestedScrollingEnabled(false);

                SelectionAdapter adapter2 = new SelectionAdapter(getApplicationContext(), items, new SelectionAdapter.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(HeaderBody item) {
                        new ApiClient().
                                requestUrl(host + ApiEndpoints.episodeQuery + item.getHeader() + "&count=15", new ApiClient.ResultCallback() {
                                    @Override
                                    public final void onSuccess(final String str) {
                                        try {

                                            String data = str;

                                            boolean encoded = App.prefs.getString("encode", "0").equals("1");

                                            if(encoded) {
                                                data = DecryptResult.decrypt(App.config.dkapi, str).toString();
                                            }

                                            final String serverUrl = new EmbedExtractor().extractEmbedPlayer(data);
                                            if (serverUrl == null || serverUrl.length() <= 1) {
                                                ToastUtil.showShortToast("Can't get server ");
                                                return;
                                            }

                                            try {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        try {
                                                            String downloadLink = "http://download.example/listDownload?id=" + serverUrl.split("\\?")[1].replace("id=", "") + "&title=" + Uri.encode(movieTitle) + "%20" + Uri.encode(item.getBody());
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                            intent.setData(Uri.parse(downloadLink));
                                                            startActivity(intent);
                                                            downloadStarted = true;
                                                        }catch (Exception ignored){
                                                            ignored.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (Exception ex) {
                                                ToastUtil.showShortToast("Can't get server ");
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            ToastUtil.showShortToast("Can't get server ");
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public final void onError() {
                                        ToastUtil.showShortToast("Can't get server ");
                                    }
                                });
                    }
                });


                adapter2.notifyDataSetChanged();
                downloadList.setAdapter(adapter2);
                downloadList.setNestedScrollingEnabled(false);
                downloadList.setHasFixedSize(false);
            }


            // The favorite flag is read from the preference keyed "add_fav" + movieId, for example
            // "add_fav123", and picks drawable au when set or ay when not.
            this.favorited = App.prefs.getBoolean("add_fav" + this.movieId, false);
            if (this.favorited) {
                com.bumptech.glide.Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.au)).into(this.favoriteIcon);
            } else {
                this.favoriteIcon.setImageResource(R.drawable.ay);
            }

            isPackageInstalled(App.config.player, getPackageManager());

            // Suggestions load under "cinema"; both callbacks are empty, so whether loading
            // succeeds or fails changes nothing else on this screen.
            this.suggestView.bind(this, "cinema", "Suggest Movies", new MoviesViews.MoviesLoadCallback() {

                public void onFailure() {}

                public void onLoaded() {}
            });
            // Toggles the favorite. It either removes the entry by movieId or inserts the current
            // post fields with a timestamp in seconds; the flag and icon follow each change.
            this.favoriteLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String favoritedAt = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                    if (DetailActivity.this.favorited) {
                        DetailActivity.this.favoriteIcon.setImageResource(R.drawable.ay);
                        DetailActivity.this.favoriteStore.removeFavorite(getApplicationContext(), DetailActivity.this.movieId);
                        DetailActivity.this.favorited = false;
                    } else {
                        DetailActivity.this.favoriteStore.addFavorite(getApplicationContext(), DetailActivity.this.movieId, DetailActivity.this.movieTitle, DetailActivity.this.description, DetailActivity.this.rating, DetailActivity.this.playUrl, DetailActivity.this.posterUrl, DetailActivity.this.bannerUrl, DetailActivity.this.quality, favoritedAt, DetailActivity.this.contentType);
                        DetailActivity.this.favoriteIcon.setImageResource(R.drawable.au);
                        DetailActivity.this.favorited = true;
                    }
                }
            });
            // Shares a message built from the title and a store link for this app's package name;
            // any exception is ignored.
            this.shareLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    try {
                        String title = DetailActivity.this.movieTitle;
                        IntentUtils.share(DetailActivity.this, "Share Movie " + title, "I find a wonderful Movie " + DetailActivity.this.movieTitle + ".Download app and watch it,come and try http://play.google.com/store/apps/details?id=" + DetailActivity.this.getPackageName());
                    } catch (Exception e) {
                    }
                }
            });
            // When shouldShowAds() is true, the YouTube search opens instead of playback.
            // Otherwise, until a reward has been granted, a rewarded ad comes first; both a reward
            // and an ad failure continue to openPlayerOrPrompt. An exception there shows a toast
            // and closes the activity.
            this.watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AdManager.getInstance().shouldShowAds()){
                        openYoutubeSearch();
                        return;
                    }

                    if(!adCompleted) {
                        AdManager.getInstance().showRewardedAd(DetailActivity.this, new RewardAdDialog.RewardCallback() {
                            @Override
                            public void onWatchRequested() {
                                // Loads the native ad the first time the user asks to watch the
                                // rewarded ad.
                                if(!adShown){
                                    adShown = true;
                                    nativeAdView.loadAd();
                                }
                            }

                            @Override
                            public void onRewardGranted() {

                                adCompleted = true;
                                try {
                                    openPlayerOrPrompt();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    ToastUtil.showShortToast("Something error !");
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailed() {
                                // Playback continues without setting adCompleted, so the next tap
                                // tries to show the ad again.
                                ToastUtil.showShortToast("No ad, continue.. !");
                                try {
                                    openPlayerOrPrompt();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    ToastUtil.showShortToast("Something error !");
                                    finish();
                                }
                            }
                        });
                        return;
                    }

                    openPlayerOrPrompt();

                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            ToastUtil.showShortToast("Something error !");
            finish();
        }
    }


    /**
     * Deep-link parts filled by readIntentData; firstSegment is what onCreate splits into an id
     * and a type.
     */
    String scheme;
    String host;
    List<String> pathSegments;
    String firstSegment;
    String[] splitParts;

    /**
     * Back is handled in this order: close the server overlay, close the download panel (which may
     * offer a rating), offer the rating screen once after playback, and only then leave. Each step
     * that acts returns without leaving the activity.
     */
    @Override
    public void onBackPressed() {

        if(this.overlayLayout.getVisibility() == View.VISIBLE) {
            this.overlayLayout.setVisibility(View.GONE);
            return;
        }
        if (this.downloadPanel.getVisibility() == View.VISIBLE) {
            hideDownloadPanel();
            return;
        }
        // The rating screen is offered only when shouldShowAds() is false, the rate feature is on,
        // the screen has not been shown, a player was started and PlayerActivity reports ready. If
        // showRateActivity returns false, back proceeds normally.
        if(!AdManager.getInstance().shouldShowAds() && App.config.rate && !rateShown
                && playerLaunched && PlayerActivity.isPlayerReady) {
            if (RateActivity.showRateActivity(App.context, null, getString(R.string.bn))) {
                rateShown = true;
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * readIntentData touches no views, so it can run before the layout is set. bindViews must
     * follow setContentView, and favoriteStore must exist before loadMovieDetails leads to
     * populateStreams.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        readIntentData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A boolean resource selects landscape or portrait orientation.
        if (getResources().getBoolean(R.bool.d)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.a2);

        bindViews();

        this.favoriteStore = new MovieDbHelper(getApplicationContext());
        Intent detail = getIntent();
        // The extras give the default id and type; either may be null when the activity is opened
        // from a deep link.
        this.movieId = detail.getStringExtra("id");
        this.contentType = detail.getStringExtra("type");

        // deep link path segment carries "id,type"
        if(this.firstSegment != null){
            this.splitParts = firstSegment.split(",");
            // For "123,movies" the id becomes "123" and the type "movies"; a segment without a
            // comma keeps the values from the extras.
            if(splitParts.length > 1 && splitParts[0] != null && splitParts[1] != null){
                movieId = splitParts[0];
                contentType = splitParts[1];
            }
        }

        // Starts the asynchronous detail request; the views keep their layout defaults until it
        // returns.
        loadMovieDetails();
    }
}
