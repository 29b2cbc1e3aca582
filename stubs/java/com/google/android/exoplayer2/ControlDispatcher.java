// Stand-in for ExoPlayer's ControlDispatcher.
package com.google.android.exoplayer2;

public interface ControlDispatcher {

    boolean dispatchSetRepeatMode(Player player, int repeatMode);

    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);
}
