// Stand-in for ExoPlayer's PlayerControlView (minified name ui.b_2). A tap toggles play/pause.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.y;

public class b_2 extends FrameLayout {

    y player;
    d_2 controlDispatcher;

    public b_2(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (player != null && controlDispatcher != null) {
                controlDispatcher.a(player, !player.getPlayWhenReady());
            }
        });
    }
}
