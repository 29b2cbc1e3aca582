// Stand-in for ExoPlayer's OkHttpDataSourceFactory.
package com.google.android.exoplayer2.ext.okhttp;

import okhttp3.OkHttpClient;

/**
 * Creates no data sources, unlike ExoPlayer's.
 */
public class OkHttpDataSourceFactory {

    public final OkHttpClient client;
    public final String userAgent;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent) {
        this.client = client;
        this.userAgent = userAgent;
    }
}
