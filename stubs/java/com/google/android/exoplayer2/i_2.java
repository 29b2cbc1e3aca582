// Stand-in for ExoPlayer's ExoPlaybackException (minified name i_2).
package com.google.android.exoplayer2;

public class i_2 extends Exception {

    public i_2(Throwable cause) {
        super(cause);
    }
}
