/*
 * Plays the link from the "link" extra inside a VideoEnabledWebView whose FullscreenChromeClient
 * reports fullscreen changes; the listener then sets or clears the window's fullscreen and
 * keep-screen-on flags. onCreate sets up the window, posts an interstitial, adjusts the link,
 * wires both WebView clients and starts loading. Each resource the page loads triggers
 * injectErrorScript. A hint label hides after a delay, and the WebView is destroyed with the
 * activity.
 */
package com.free.movie.myactivity;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.movie.ultis.AdPresenter;
import com.free.movie.ultis.FullscreenChromeClient;
import com.free.movie.ultis.ToastUtil;
import com.free.movie.ultis.VideoEnabledWebView;

import hd.movies.free.online.watch.R;

public class WatchActivity extends Activity {
    private VideoEnabledWebView webView;
    private FullscreenChromeClient chromeClient;
    private RelativeLayout videoContainer;
    private TextView hintText;
    Handler handler = new Handler();
    /**
     * Posted with zero delay, so it runs on the main looper after onCreate returns; any exception
     * thrown while showing the ad is discarded.
     */
    private Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                new AdPresenter().showInterstitialAd(WatchActivity.this);
            } catch (Exception e) {

            }
        }
    };

    /**
     * The first javascript: URL defines abc(). abc() replaces the contents of an element with id
     * myModal, if one exists, with an error box, and starts a one-second timer that removes the
     * first element matching [button=logoBrand] and stops once one has been removed. The second
     * URL calls abc().
     */
    private void injectErrorScript() {
        String jscript = "javascript:function abc() {var dlg = document.getElementById('myModal');if (dlg != null) {dlg.innerHTML='<div class=\"modal-content\"><div class=\"modal-header\"><h2>Error</h2></div><div class=\"modal-body\"><p style=\"font-size: 18px\">Sorry, server error</p></div></div>';}var t1=window.setInterval(loop, 1000);function loop() {var div = document.querySelector('[button=logoBrand]');if (div != null) {div.remove();window.clearInterval(t1);}}}";
        webView.loadUrl(jscript);
        webView.loadUrl("javascript:abc();");
    }

    private void initViews() {
        webView = findViewById(R.id.jf);
        videoContainer = findViewById(R.id.f1);
        hintText = findViewById(R.id.it);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.aa);

        initViews();

        // The same fullscreen and keep-screen-on bits are also set through the window attributes,
        // the same way the fullscreen listener sets and clears them later.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        // Low-profile mode dims the system bars; the flag exists only from API 14 onward, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        //show ads
        handler.postDelayed(adRunnable, 0);

        //Get video link from intent and load it
        try {
            String link = getIntent().getStringExtra("link");
            // An empty link makes substring(-1, 0) throw, and a missing extra throws
            // NullPointerException; both fall into the catch below and show the error toast.
            String sub = link.substring(link.length() - 1, link.length());
            // The trailing slash is dropped only for links starting with the host prefix checked
            // here; other links keep it.
            if (sub.equals("/") && link.startsWith("https://p2p.streamx.vip")) {
                link = link.substring(0, link.length() - 1);
            }
            // The suffix is appended unconditionally; for example, a link ending in "?id=5"
            // becomes "?id=5&e=a/".
            videoUri = Uri.parse(link + "&e=a/");
            chromeClient = new FullscreenChromeClient(
                    findViewById(R.id.f1),
                    findViewById(R.id.j_),
                    getLayoutInflater().inflate(R.layout.aa, null),
                    webView ) {
                // Progress updates are ignored by overriding this callback with an empty body.
                @Override
                public void onProgressChanged(WebView view, int progress) {
                }
            };
            chromeClient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
                @Override
                public void onFullscreenChanged(boolean isFullscreen) {
                    // Entering fullscreen sets the fullscreen and keep-screen-on bits and dims the
                    // system bars; leaving clears both bits and makes the bars visible again.
                    if (isFullscreen) {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    } else {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            });
            webView.setWebChromeClient(chromeClient);
            // Prepare the WebView and load the given URL
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    injectErrorScript();
                }
            });
            webView.loadUrl(videoUri.toString());

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("Error ! Cant get server ! Please try another movies");
        }

        // The hint label hides 3789 ms after creation.
        handler.postDelayed( new Runnable() {
            public void run() {
                hintText.setVisibility(View.GONE);
            }
        }, 3789);
    }

    /**
     * This field initializer runs when the activity is constructed, so the empty Uri is the value
     * until onCreate replaces it.
     */
    Uri videoUri = Uri.parse("");

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView so it does not keep playing or loading after the activity is gone.
        webView.destroy();
    }
}
