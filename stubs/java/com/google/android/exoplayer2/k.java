// Stand-in for ExoPlayer's ExoPlayerFactory (minified name k).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class k {

    /** newSimpleInstance(context, renderersFactory, trackSelector, loadControl) */
    public static af a(Context context, h_2 renderersFactory, DefaultTrackSelector trackSelector,
                       f_2 loadControl) {
        return new af();
    }
}
