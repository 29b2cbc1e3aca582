// Stand-in for ExoPlayer's DefaultRenderersFactory (minified name h_2). Nothing is rendered here.
package com.google.android.exoplayer2;

import android.content.Context;

public class h_2 {

    public h_2(Context context) {
    }
}
