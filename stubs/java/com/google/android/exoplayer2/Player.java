// Stand-in for ExoPlayer's Player interface.
package com.google.android.exoplayer2;

public interface Player {

    /**
     * The values match ExoPlayer's, but its STATE_ENDED (4) is not declared here.
     */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    void setRepeatMode(int repeatMode);

    void seekTo(int windowIndex, long positionMs);

    void setPlayWhenReady(boolean playWhenReady);

    void setShuffleModeEnabled(boolean shuffleModeEnabled);

    boolean getPlayWhenReady();

    interface EventListener {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
