/*
 * WebView that adds a JavaScript bridge named _VideoEnabledWebView once, before the first load
 * through any load method, and turns JavaScript on whenever a chrome client is set. When page
 * script calls notifyVideoEnd, the bridge hides the custom view of the last FullscreenChromeClient
 * given to setWebChromeClient, on the main thread. setOverScrollMode catches any failure of the
 * super call and reports it in a long toast instead of throwing.
 */
package com.free.movie.ultis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {

    private FullscreenChromeClient customChromeClient;
    private boolean bridgeInjected = false;

    public VideoEnabledWebView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * The flag limits addJavascriptInterface to one call per view. The bridge is added before
     * loading so that the page that loads can see the object.
     */
    private void injectBridge() {
        if (!bridgeInjected) {
            addJavascriptInterface(new VideoEndBridge(), "_VideoEnabledWebView");
            bridgeInjected = true;
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        injectBridge();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        injectBridge();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        injectBridge();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String,String> additionalHttpHeaders) {
        injectBridge();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        }catch (Throwable e){
            // The toast uses the cause's text when there is a cause. Any of three missing-WebView
            // signatures in the stack trace gets a fixed message instead.
            String cause = e.getCause()==null?e.toString():e.getCause().toString();
            String log = Log.getStackTraceString(e);
            ToastUtil.showLongToast(log.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                    log.contains("java.lang.RuntimeException: Cannot load WebView") ||
                    log.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")?
                    "Play Error: WebView is Missing on your system!": "Play Error: "+cause);

        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is switched on by every call, including a call with a null client.
        getSettings().setJavaScriptEnabled(true);

        // Other client types are passed to the WebView but not stored, and the
        // FullscreenChromeClient stored earlier stays in place.
        if (client instanceof FullscreenChromeClient) {
            customChromeClient = (FullscreenChromeClient) client;
        }

        super.setWebChromeClient(client);
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread, so notifyVideoEnd
     * posts its work to the main looper.
     */
    public class VideoEndBridge {

        // Called from JavaScript when the <video> ends
        @JavascriptInterface
        public void notifyVideoEnd() {
            // Must run this on the UI thread
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    // customChromeClient is read when the runnable runs, so a client set after the
                    // call but before it runs is the one that is used.
                    if (customChromeClient != null) {
                        customChromeClient.onHideCustomView();
                    }
                }
            });
        }
    }
}
