// Stand-in for ExoPlayer's SimpleExoPlayer. It renders nothing: preparing fetches the HLS playlist
// and checks it, then reports ready or an error to the listeners. It has no timeline, so repeating,
// seeking and shuffling change nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    private HlsMediaSource source;
    private Call call;
    // Bumped by each prepare, stop and release; an answer of an older fetch is dropped.
    private int generation;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(HlsMediaSource mediaSource) {
        cancel();
        source = mediaSource;
        setState(STATE_BUFFERING);
        final int gen = generation;
        HttpUrl url = HttpUrl.parse(mediaSource.uri.toString());
        if (url == null) {
            finish(gen, new ExoPlaybackException(new IOException("Not an http(s) URL: " + mediaSource.uri)));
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
                finish(gen, new ExoPlaybackException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ExoPlaybackException error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The parsed segment list is discarded: only whether parsing throws decides
                    // between ready and error, and no segment is ever fetched.
                    mediaSource.parser.parse(response.request().url().toString(), body.string());
                } catch (Exception e) {
                    error = new ExoPlaybackException(e);
                }
                finish(gen, error);
            }
        });
    }

    public void retry() {
        if (source != null) {
            prepare(source);
        }
    }

    public void stop(boolean reset) {
        cancel();
        if (reset) {
            source = null;
        }
        setState(STATE_IDLE);
    }

    /**
     * The player stays usable afterwards, since prepare still fetches; ExoPlayer's release leaves
     * a player that must not be used again.
     */
    public void release() {
        cancel();
        listeners.clear();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(playbackState);
        }
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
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
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    // Called on an OkHttp thread; reports on the main looper.
    private void finish(final int gen, final ExoPlaybackException error) {
        mainHandler.post(() -> {
            if (gen != generation) {
                return;
            }
            call = null;
            if (error == null) {
                setState(STATE_READY);
                return;
            }
            playbackState = STATE_IDLE;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
        });
    }
}
