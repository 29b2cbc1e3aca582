/*
 * Plays an HLS stream for a page URL passed in the intent. onCreate builds an ExoPlayer with fixed
 * buffer sizes and then fetches that page with OkHttp. It forwards the page body to the PlayUrl
 * service, and when the returned url is non-empty it prepares an HlsMediaSource. That source's
 * HTTP client adds Referer and X-Requested-With headers and shares a static cookie jar with the
 * page fetch. The activity is also the player view's ControlDispatcher, so control taps pass
 * through it, and the next play/pause tap after a player error calls retry. Back and the close
 * view pause playback and ask for confirmation; onStop pauses, onResume restores the wanted state,
 * and onDestroy releases the player.
 */
package com.free.movie.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.free.movie.App;
import com.free.movie.model.PlayUrl;
import com.free.movie.ultis.ApiClient;
import com.free.movie.ultis.AdManager;
import com.free.movie.ultis.CampaignUtil;
import com.free.movie.ultis.PlayerFactory;
import com.free.movie.ultis.ToastUtil;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import hd.movies.free.online.watch.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class PlayerActivity extends AppCompatActivity
    implements View.OnClickListener, ControlDispatcher {

    /**
     * Static, so every instance shares it and it outlives the activity. It becomes true once the
     * player reaches STATE_READY and false after an error.
     */
    public static boolean isPlayerReady = false;

    private ProgressBar progressBar;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private PlayerControlView controlView;

    /**
     * The play state onResume restores. Both setPlayWhenReady and control taps update it.
     */
    private boolean playWhenReady = true;
    /**
     * setPlayWhenReady resets it and a control tap through dispatchSetPlayWhenReady sets it. When
     * the exit dialog closes, playback resumes only if no such tap happened after the dialog
     * paused it.
     */
    private boolean playbackStarted = false;
    /**
     * Cleared when Exit is chosen, so the dismiss listener does not restart playback on the way
     * out.
     */
    private boolean shouldResume = true;
    /**
     * Set when the player reports an error. The next play/pause tap calls retry and clears it.
     */
    private boolean retryPending = false;

    /**
     * One cookie store for the whole process. Cookies received while fetching the page go out with
     * the later playlist and segment requests, and they stay for later player instances too.
     */
    private static CookieJar cookieJar = new CookieStore();

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Used for pauses and resumes that the code itself makes. Clearing playbackStarted marks that
     * the change did not come from the controls.
     */
    private void setPlayWhenReady(boolean value) {
        playWhenReady = value;
        playbackStarted = false;
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * OkHttp's enqueue callbacks run on a background thread, so the toast and the progress bar
     * change are moved to the UI thread.
     */
    private void postLoadError() {
        this.runOnUiThread(
            () -> showLoadError()
        );
    }

    private void showLoadError() {
        // An error that arrives after the user has left shows nothing.
        if (isFinishing()) {
            return;
        }
        ToastUtil.showLongToast("get play url error !");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
        player.setRepeatMode(repeatMode);
        return true;
    }

    @Override
    public boolean dispatchSeekTo(Player player, int windowIndex,
                              long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
    }

    /**
     * Called when the user taps play or pause on the player view's controls. For example, after an
     * error the user taps play: playWhenReady becomes true, retryPending is cleared, and the
     * player retries the failed load once.
     */
    @Override
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        playbackStarted = true;
        this.playWhenReady = playWhenReady;
        player.setPlayWhenReady(playWhenReady);
        if (retryPending) {
            retryPending = false;
            this.player.retry();
        }
        return true;
    }

    @Override
    public boolean dispatchSetShuffleModeEnabled(Player player, boolean enabled) {
        player.setShuffleModeEnabled(enabled);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An interstitial may be shown before the dialog. Playback is paused either way.
        if (AdManager.getInstance().shouldShowAds()) {
            AdManager.getInstance().showSecondaryInterstitial(this);
        }
        setPlayWhenReady(false);
        new android.support.v7.app.AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage("Exit Playing?")
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdManager.getInstance().loadSecondaryInterstitial(PlayerActivity.this, null);
                    dialog.dismiss();
                }
            })
            .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // shouldResume is cleared before the dialog is dismissed. The dismiss listener
                    // runs for both buttons, so with the flag cleared it leaves playback paused.
                    shouldResume = false;
                    dialog.dismiss();
                    // Calls the default back handling directly, skipping this override so the
                    // dialog does not open again.
                    PlayerActivity.super.onBackPressed();
                }
            })
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cancel resumes playback unless the play state was changed through the
                    // controls in the meantime.
                    if (shouldResume && !playbackStarted) {
                        setPlayWhenReady(true);
                    }
                }
            })
            .show();
    }

    @Override
    public void onClick(View v) {
        // The close view registered in onCreate goes through the same confirmation as the back
        // button.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a6);
        progressBar = findViewById(R.id.fh);
        playerView = findViewById(R.id.fi);
        playerView.setControlDispatcher(this);
        // Searches the direct children of the player view for a PlayerControlView. If none is
        // found, controlView stays null.
        for (int i = 0, count = playerView.getChildCount(); i < count; i++) {
            View view = playerView.getChildAt(i);
            if (view instanceof PlayerControlView) {
                controlView = (PlayerControlView) view;
                break;
            }
        }
        findViewById(R.id.ag).setOnClickListener(this);
        TextView textView = findViewById(R.id.es);
        String title = getIntent().getStringExtra("title");
        textView.setText(title);
        // Backslashes are stripped from the passed URL, which then serves as the page request
        // target and as the Referer header.
        final String url = getIntent().getStringExtra("url").replace("\\", "");

        AdManager.getInstance().loadSecondaryInterstitial(this, null);
        // In order, the arguments are the minimum and maximum buffer (50 s each), then the
        // buffered media needed to start playback and to resume after a rebuffer (10 s each).
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
            .setBufferDurationsMs(50000, 50000,
                10000, 10000
            )
            .createDefaultLoadControl();
        // create video player
        player = ExoPlayerFactory.newSimpleInstance(this,
            new DefaultRenderersFactory(this),
            new DefaultTrackSelector(),
            loadControl
        );
        // set player listener
        player.addListener(new Player.EventListener() {
            private void showPlayError() {
                ToastUtil.showShortToast("play error, try again !");
            }
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // A failed load leaves the player idle. retryPending lets the next play tap call
                // retry instead of waiting on a dead source.
                isPlayerReady = false;
                retryPending = true;
                runOnUiThread(() -> showPlayError());
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    isPlayerReady = true;
                }
            }
        });
        playerView.setPlayer(player);
        // binding data source
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            }
        );
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The client for the media itself. Every playlist and segment request carries the page URL
        // as Referer, App.config.pp as X-Requested-With, the shared cookies, and 30 s timeouts.
        final OkHttpClient okClient = new OkHttpClient.Builder()
            .addNetworkInterceptor(logging)
            .cookieJar(cookieJar)
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(
                    Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().header("Referer", url).header("X-Requested-With", App.config.pp).build());
                }
            })
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
        final OkHttpDataSourceFactory dataSourceFactory =
            new OkHttpDataSourceFactory(
                okClient,
                CampaignUtil.getUserAgent()
            );

        // A separate client without the header interceptor fetches the page once. The page request
        // sets X-Requested-With and User-Agent headers itself.
        new OkHttpClient.Builder()
            .addNetworkInterceptor(logging)
            .cookieJar(cookieJar)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
            .newCall(new Request.Builder()
                .get()
                .url(url)
                .header("X-Requested-With", App.config.pp)
                .header(
                    "User-Agent",
                    CampaignUtil.getUserAgent()
                )
                .build()).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    postLoadError();
                }

                @Override
                public void onResponse(okhttp3.Call call, final okhttp3.Response response) {
                    // When the content type cannot be read, the forwarded body falls back to
                    // text/plain UTF-8.
                    MediaType contentType = null;
                    try {
                        contentType = response.body().contentType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The page body is read once here and sent unchanged as the body of the
                        // PlayUrl request. The service's answer carries the stream URL.
                        RequestBody play = RequestBody.create(contentType == null ? MediaType.parse("text/plain; charset=UTF-8") : contentType, response.body().string());
                        final ApiClient.PlayUrlService service = ApiClient.createService(ApiClient.PlayUrlService.class);
                        service.getPlayUrl(play).enqueue(new Callback<PlayUrl>() {

                            private void setMediaSource(Response<PlayUrl> response, OkHttpDataSourceFactory factory) {
                                // Skips preparing when the activity is already finishing.
                                if (PlayerActivity.this.isFinishing()) {
                                    return;
                                }
                                String url = response.body().data.url;
                                // PlayerFactory supplies the playlist parser, and segment and
                                // playlist requests use dataSourceFactory from above. Preparing
                                // also hides the progress bar.
                                HlsMediaSource videoSource =
                                    new HlsMediaSource.Factory(factory)
                                        .setPlaylistParserFactory(new PlayerFactory())
                                        .createMediaSource(Uri.parse(url));
                                player.prepare(videoSource);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResponse(
                                Call<PlayUrl> call, final Response<PlayUrl> response) {
                                // Only a successful response with a non-empty url is played. Any
                                // other outcome shows the load error.
                                if (response.isSuccessful() && !TextUtils.isEmpty(response.body().data.url)) {
                                    PlayerActivity.this
                                        .runOnUiThread(
                                            () -> setMediaSource(response, dataSourceFactory)
                                        );
                                } else {
                                    postLoadError();
                                }
                            }

                            @Override
                            public void onFailure(
                                Call<PlayUrl> call, Throwable e) {
                                postLoadError();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        postLoadError();
                    }
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is detached from the view first. stop(true) then resets it, and release frees
        // its resources, after which the player can no longer be used.
        playerView.setPlayer(null);
        player.stop(true);
        player.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.setKeepScreenOn(true);
        // Restores the last wanted play state, so a video the user paused stays paused after
        // returning.
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerView.setKeepScreenOn(false);
        // Pauses without touching the playWhenReady field, so onResume can restore the earlier
        // state.
        player.setPlayWhenReady(false);
    }

  /**
   * An in-memory cookie jar. saveFromResponse appends every cookie it receives, and loadForRequest
   * returns the unexpired cookies that match the URL while dropping expired ones from the store.
   */
  private static class CookieStore implements CookieJar {

    private List<Cookie> cookies = new ArrayList<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookieList = new ArrayList<>();
        List<Cookie> expiredCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Expired cookies are collected and removed after the loop, because removing them
            // inside a for-each would throw ConcurrentModificationException.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expiredCookies.add(cookie);
            } else {
                if (cookie.matches(url)) {
                    cookieList.add(cookie);
                }
            }
        }
        if (expiredCookies.size() > 0) {
            cookies.removeAll(expiredCookies);
        }
        return cookieList;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        this.cookies.addAll(cookieList);

    }

  }

}
