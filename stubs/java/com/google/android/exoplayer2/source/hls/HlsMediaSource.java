// Stand-in for ExoPlayer's HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;

public class HlsMediaSource {

    public final Uri uri;
    public final OkHttpDataSourceFactory dataSourceFactory;
    public final PlaylistParser parser;

    private HlsMediaSource(Uri uri, OkHttpDataSourceFactory dataSourceFactory, PlaylistParser parser) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.parser = parser;
    }

    public static class Factory {

        private final OkHttpDataSourceFactory dataSourceFactory;
        /**
         * Left unset, this stays null, so the stub player reports every fetched playlist as an
         * error; ExoPlayer falls back to its default parser.
         */
        private PlaylistParser parser;

        public Factory(OkHttpDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setPlaylistParserFactory(PlaylistParser parser) {
            this.parser = parser;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory, parser);
        }
    }
}
