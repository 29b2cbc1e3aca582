/*
 * Robolectric tests of the app's two web players. The webPlayer helper builds WebPlayerActivity
 * with a "url" extra and returns its WebView. The first two tests use that WebView to check the
 * loaded address, the WebSettings flags, that JavaScript alert and confirm dialogs are confirmed
 * without asking, and that an SSL error opens a dialog whose buttons proceed or cancel. The third
 * test builds WatchActivity and follows a fullscreen video from the chrome client's custom view
 * until the JavaScript bridge reports its end. Each test starts only after awaitConfig() returns
 * in setUp.
 */
package com.free.movie.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.free.movie.StandIn;
import com.free.movie.myactivity.WatchActivity;
import com.free.movie.myactivity.WebPlayerActivity;
import com.free.movie.ultis.VideoEnabledWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSslErrorHandler;

import hd.movies.free.online.watch.R;

import static com.free.movie.play.DetailActivityTest.P2P;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPlayersTest extends StandIn {

    @Before
    public void setUp() {
        awaitConfig();
    }

    static WebView webPlayer(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPlayerActivity.class).putExtra("url", url);
        // setup() runs the activity through create, start and resume, so its WebView is already
        // configured and loading when it is found by R.id.fj.
        return Robolectric.buildActivity(WebPlayerActivity.class, intent).setup().get().findViewById(R.id.fj);
    }

    @Test
    public void webPlayerLoadsItsUrlWithItsSettingsAndConfirmsPageDialogs() {
        String url = P2P + "embed?id=1";
        WebView web = webPlayer(url);
        // The shadow records the last loadUrl argument, so this proves the "url" extra is loaded
        // unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getDatabaseEnabled()
                && settings.getUseWideViewPort() && settings.getLoadWithOverviewMode() && settings.supportMultipleWindows());
        assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, settings.getMixedContentMode());
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The no-op receivers leave each JsResult to record its own outcome, so getResult() turns
        // true only if the client calls confirm() rather than cancel().
        JsResult alert = new JsResult(result -> { });
        JsResult confirm = new JsResult(result -> { });
        // Returning true tells the WebView that the client handled the dialog itself.
        assertTrue(chrome.onJsAlert(web, url, "hello", alert) && chrome.onJsConfirm(web, url, "sure?", confirm));
        assertTrue(alert.getResult() && confirm.getResult());
    }

    @Test
    public void sslErrorAsksToContinueOrCancel() {
        WebView web = webPlayer(P2P + "embed?id=1");
        // A fresh handler is made for each button, so proceed and cancel flags from the positive
        // pass cannot count in the negative pass.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            SslErrorHandler handler = new SslErrorHandler();
            // The SslError is null, so this passes only if the client never reads the error.
            shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
            // The latest dialog is the one just opened for this handler.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(web.getContext().getString(R.string.bh), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
            // AlertDialog buttons reach their listeners through a main-thread message, so the
            // looper must be idled before the handler is checked.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowSslErrorHandler shadow = Shadow.extract(handler);
            // Exactly one of proceed or cancel must have run, and it must match the button that
            // was clicked.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, shadow.wasProceedCalled());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, shadow.wasCancelCalled());
        }
    }

    @Test
    public void watchActivityLoadsLinkAndMovesFullscreenVideoUntilTheVideoEnds() {
        String link = P2P + "embed?id=1";
        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class).putExtra("link", link)).setup().get();
        VideoEnabledWebView web = activity.findViewById(R.id.jf);
        // WatchActivity loads the "link" extra with "&e=a/" appended.
        assertEquals(link + "&e=a/", shadowOf(web).getLastLoadedUrl());
        View page = activity.findViewById(R.id.f1);
        ViewGroup videoLayout = activity.findViewById(R.id.j_);
        View video = new View(activity);
        // A one-element array lets the lambda record that onCustomViewHidden was called.
        boolean[] hidden = {false};
        // Showing a custom view should move it into R.id.j_, hide page R.id.f1 and set fullscreen.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, videoLayout.getChildAt(0));
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ((VideoEnabledWebView.VideoEndBridge) shadowOf(web).getJavascriptInterface("_VideoEnabledWebView")).notifyVideoEnd();
        // Idling runs any work that the video-end call posted, so the checks below see the
        // restored layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, page.getVisibility());
        // The callback from onShowCustomView must be told that the video view was hidden.
        assertTrue(hidden[0]);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
