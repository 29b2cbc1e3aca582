// Stand-in for ExoPlayer's PlayerView. It shows no video, only its control view.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.y;

public class PlayerView extends FrameLayout {

    private final b_2 controlView;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlView = new b_2(context);
        addView(controlView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setControlDispatcher(d_2 controlDispatcher) {
        controlView.controlDispatcher = controlDispatcher;
    }

    public void setPlayer(y player) {
        controlView.player = player;
    }
}
