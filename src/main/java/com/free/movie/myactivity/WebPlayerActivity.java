/*
 * Opens the page URL from the "url" extra in a WebView set up for JavaScript, DOM storage, caching
 * and mixed content; start() is the helper that launches it. Links keep loading inside the view, a
 * certificate error asks the user whether to continue, JavaScript alerts and confirms are accepted
 * without a dialog, and console output is logged. An interstitial is posted on open, a hint label
 * hides after 3789 ms, and the WebView is destroyed in onDestroy.
 */
package com.free.movie.myactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.free.movie.ultis.AdPresenter;

import hd.movies.free.online.watch.R;

public class WebPlayerActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    private TextView hintText;

    Handler handler = new Handler();
    /**
     * Posted with zero delay, so the ad is shown on the main looper after onCreate returns;
     * exceptions are discarded.
     */
    private Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                new AdPresenter().showInterstitialAd(WebPlayerActivity.this);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Puts the page address under the same "url" key that onCreate reads; the intent carries no
     * extra flags, so callers start it from their own context as is.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebPlayerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void initViews() {
        webView = findViewById(R.id.fj);
        progressBar = findViewById(R.id.fh);
        hintText = findViewById(R.id.it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ab);

        initViews();

        //show ads
        handler.postDelayed(adRunnable, 0);

        // clearCache(true) also deletes cached files on disk, and clearHistory empties the back
        // list, so each open starts from an empty cache and history.
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();
        WebSettings s = webView.getSettings();
        s.setDatabaseEnabled(true);
        // Lets https pages load http resources; the setting only exists from API 21, so older
        // versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // The app cache and databases are kept in "cache" and "databases" under the app's private
        // files directory.
        webView.getSettings().setAppCachePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Pages loaded from file URLs may not read other files or reach other origins, even though
        // file access itself is allowed above.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error description is logged under the tag "player"; concatenating with ""
                // turns a null description into the text "null".
                Log.w("player", "" + description);
            }

            // A dialog using string R.string.bh asks the user; "continue" lets the load proceed
            // despite the certificate error, and "cancel" stops it.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(WebPlayerActivity.this);
                builder.setMessage(R.string.bh);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            // Returning false from both overloads, one for each API level's signature, keeps every
            // navigation inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Logs console output and auto-confirms JS alert/confirm dialogs
        webView.setWebChromeClient(new WebChromeClient(){
            // Returning true marks the message as handled after it is logged under "player".
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.w("player", cmsg.message());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is accepted without being shown; for onJsConfirm below, confirming
                // makes the page's confirm() call return true.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });

        final String player = getIntent().getStringExtra("url");
        webView.loadUrl(player);
        // TAG is an instance field initialized when the activity is constructed, so it already
        // holds its value here even though it is declared further down.
        Log.v(TAG, "load url:" + player);

        handler.postDelayed( new Runnable() {
            public void run() {
                hintText.setVisibility(View.GONE);
            }
        }, 3789);
    }


    private String TAG = "WebPlayerActivity";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the activity is destroyed so the page stops loading and
        // playing.
        webView.destroy();
    }
}
