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
import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.k;
import com.google.android.exoplayer2.source.c.j;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.b_2;
import com.google.android.exoplayer2.y;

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
    implements View.OnClickListener, d_2 {

    public static boolean isPlayerReady = false;

    private ProgressBar progressBar;
    private PlayerView playerView;
    private af player;
    private b_2 controlView;

    private boolean playWhenReady = true;
    private boolean playbackStarted = false;
    private boolean shouldResume = true;
    private boolean retryPending = false;

    private static CookieJar cookieJar = new CookieStore();

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void setPlayWhenReady(boolean value) {
        playWhenReady = value;
        playbackStarted = false;
        player.a(playWhenReady);
    }

    private void postLoadError() {
        final PlayerActivity activity = this;
        this.runOnUiThread(
            () -> activity.showLoadError()
        );
    }

    private void showLoadError() {
        if (isFinishing()) {
            return;
        }
        ToastUtil.showLongToast("get play url error !");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean a(y player, int windowIndex) {
        player.a(windowIndex);
        return true;
    }

    @Override
    public boolean a(y player, int windowIndex,
                              long positionMs) {
        player.a(windowIndex, positionMs);
        return true;
    }

    @Override
    public boolean a(y player, boolean playWhenReady) {
        playbackStarted = true;
        this.playWhenReady = playWhenReady;
        player.a(playWhenReady);
        if (retryPending) {
            retryPending = false;
            this.player.q();
        }
        return true;
    }

    @Override
    public boolean b(y player, boolean enabled) {
        player.b(enabled);
        return true;
    }

    @Override
    public void onBackPressed() {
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
                    shouldResume = false;
                    dialog.dismiss();
                    PlayerActivity.super.onBackPressed();
                }
            })
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shouldResume && !playbackStarted) {
                        setPlayWhenReady(true);
                    }
                }
            })
            .show();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a6);
        progressBar = (ProgressBar) findViewById(R.id.fh);
        playerView = (PlayerView) findViewById(R.id.fi);
        playerView.setControlDispatcher(this);
        for (int i = 0, count = playerView.getChildCount(); i < count; i++) {
            View view = playerView.getChildAt(i);
            if (view instanceof b_2) {
                controlView = (b_2) view;
                break;
            }
        }
        findViewById(R.id.ag).setOnClickListener(this);
        TextView textView = (TextView)findViewById(R.id.es);
        String title = getIntent().getStringExtra("title");
        textView.setText(title);
        final String url = getIntent().getStringExtra("url").replace("\\", "");

        AdManager.getInstance().loadSecondaryInterstitial(this, null);
        f_2 loadControl = new f_2.a_2()
            .a(50000, 50000,
                10000, 10000
            )
            .a();
        // create video player
        player = k.a(this,
            new h_2(this),
            new DefaultTrackSelector(),
            loadControl
        );
        // set player listener
        player.a(new y.b_2() {
            private void showPlayError() {
                ToastUtil.showShortToast("play error, try again !");
            }
            @Override
            public void onPlayerError(i_2 error) {
                isPlayerReady = false;
                retryPending = true;
                runOnUiThread(() -> showPlayError());
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 3 is the ready state
                if (playbackState == 3) {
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
        final com.google.android.exoplayer2.d.a.b_2 dataSourceFactory =
            new com.google.android.exoplayer2.d.a.b_2(
                okClient,
                CampaignUtil.getUserAgent()
            );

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
                    MediaType contentType = null;
                    try {
                        contentType = response.body().contentType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        RequestBody play = RequestBody.create(contentType == null ? MediaType.parse("text/plain; charset=UTF-8") : contentType, response.body().string());
                        final ApiClient.PlayUrlService service = ApiClient.createService(ApiClient.PlayUrlService.class);
                        service.getPlayUrl(play).enqueue(new Callback<PlayUrl>() {

                            private void setMediaSource(Response<PlayUrl> response, com.google.android.exoplayer2.d.a.b_2 factory) {
                                if (PlayerActivity.this.isFinishing()) {
                                    return;
                                }
                                String url = response.body().data.url;
                                j videoSource =
                                    new j.a_2(factory)
                                        .a(new PlayerFactory())
                                        .a(Uri.parse(url));
                                player.a(videoSource);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResponse(
                                Call<PlayUrl> call, final Response<PlayUrl> response) {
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
        playerView.setPlayer(null);
        player.c(true);
        player.p();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.setKeepScreenOn(true);
        player.a(playWhenReady);
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerView.setKeepScreenOn(false);
        player.a(false);
    }

  private static class CookieStore implements CookieJar {

    private List<Cookie> cookies = new ArrayList<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookieList = new ArrayList<>();
        List<Cookie> recyleList = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                recyleList.add(cookie);
            } else {
                if (cookie.matches(url)) {
                    cookieList.add(cookie);
                }
            }
        }
        if (recyleList.size() > 0) {
            cookies.removeAll(recyleList);
        }
        return cookieList;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        this.cookies.addAll(cookieList);

    }

  }

}
