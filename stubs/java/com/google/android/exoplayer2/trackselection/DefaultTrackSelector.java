// Stand-in for ExoPlayer's DefaultTrackSelector. There are no tracks to select here.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
