// Stand-in for ExoPlayer's OkHttpDataSourceFactory (minified name d.a.b_2).
package com.google.android.exoplayer2.d.a;

import okhttp3.OkHttpClient;

public class b_2 {

    public final OkHttpClient client;
    public final String userAgent;

    public b_2(OkHttpClient client, String userAgent) {
        this.client = client;
        this.userAgent = userAgent;
    }
}
