// Stand-in for ExoPlayer's SimpleExoPlayer (minified name af). It renders nothing: preparing
// fetches the HLS playlist and checks it, then reports ready (3) or an error to the listeners.
// It has no timeline, so seeking and shuffling change nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.c.j;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class af implements y {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<y.b_2> listeners = new CopyOnWriteArrayList<>();

    private boolean playWhenReady;
    private int playbackState = 1;

    private j source;
    private Call call;
    // Bumped by each prepare, stop and release; an answer of an older fetch is dropped.
    private int generation;

    af() {
    }

    /** addListener */
    public void a(y.b_2 listener) {
        listeners.add(listener);
    }

    /** prepare(mediaSource) */
    public void a(j mediaSource) {
        cancel();
        source = mediaSource;
        setState(2);
        final int gen = generation;
        HttpUrl url = HttpUrl.parse(mediaSource.uri.toString());
        if (url == null) {
            finish(gen, new i_2(new IOException("Not an http(s) URL: " + mediaSource.uri)));
            return;
        }
        Request.Builder request = new Request.Builder().url(url);
        String userAgent = mediaSource.dataSourceFactory.userAgent;
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        call = mediaSource.dataSourceFactory.client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(gen, new i_2(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                i_2 error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    mediaSource.parser.parse(response.request().url().toString(), body.string());
                } catch (Exception e) {
                    error = new i_2(e);
                }
                finish(gen, error);
            }
        });
    }

    /** retry */
    public void q() {
        if (source != null) {
            a(source);
        }
    }

    /** stop(reset) */
    public void c(boolean reset) {
        cancel();
        if (reset) {
            source = null;
        }
        setState(1);
    }

    /** release */
    public void p() {
        cancel();
        listeners.clear();
    }

    @Override
    public void a(int windowIndex) {
    }

    @Override
    public void a(int windowIndex, long positionMs) {
    }

    @Override
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(playbackState);
        }
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    private void cancel() {
        generation++;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void setState(int state) {
        playbackState = state;
        for (y.b_2 listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    // Called on an OkHttp thread; reports on the main looper.
    private void finish(final int gen, final i_2 error) {
        mainHandler.post(() -> {
            if (gen != generation) {
                return;
            }
            call = null;
            if (error == null) {
                setState(3);
                return;
            }
            playbackState = 1;
            for (y.b_2 listener : listeners) {
                listener.onPlayerError(error);
            }
        });
    }
}
