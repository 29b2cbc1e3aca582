// Stand-in for ExoPlayer's Player interface (minified name y).
package com.google.android.exoplayer2;

public interface y {

    /** seekTo(windowIndex) */
    void a(int windowIndex);

    /** seekTo(windowIndex, positionMs) */
    void a(int windowIndex, long positionMs);

    /** setPlayWhenReady */
    void a(boolean playWhenReady);

    /** setShuffleModeEnabled */
    void b(boolean shuffleModeEnabled);

    boolean getPlayWhenReady();

    /** Stand-in for Player.EventListener. */
    interface b_2 {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(i_2 error) {
        }
    }
}
