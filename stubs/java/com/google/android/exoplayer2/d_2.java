// Stand-in for ExoPlayer's ControlDispatcher (minified name d_2).
package com.google.android.exoplayer2;

public interface d_2 {

    /** dispatchSeekTo(player, windowIndex) */
    boolean a(y player, int windowIndex);

    /** dispatchSeekTo(player, windowIndex, positionMs) */
    boolean a(y player, int windowIndex, long positionMs);

    /** dispatchSetPlayWhenReady */
    boolean a(y player, boolean playWhenReady);

    /** dispatchSetShuffleModeEnabled */
    boolean b(y player, boolean shuffleModeEnabled);
}
