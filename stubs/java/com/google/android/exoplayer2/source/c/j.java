// Stand-in for ExoPlayer's HlsMediaSource (minified name source.c.j).
package com.google.android.exoplayer2.source.c;

import android.net.Uri;

import com.google.android.exoplayer2.d.a.b_2;

public class j {

    public final Uri uri;
    public final b_2 dataSourceFactory;
    public final PlaylistParser parser;

    private j(Uri uri, b_2 dataSourceFactory, PlaylistParser parser) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.parser = parser;
    }

    /** Stand-in for HlsMediaSource.Factory. */
    public static class a_2 {

        private final b_2 dataSourceFactory;
        private PlaylistParser parser;

        public a_2(b_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** setPlaylistParserFactory */
        public a_2 a(PlaylistParser parser) {
            this.parser = parser;
            return this;
        }

        /** createMediaSource */
        public j a(Uri uri) {
            return new j(uri, dataSourceFactory, parser);
        }
    }
}
