// Stand-in for ExoPlayer's PlayerView. It shows no video, only its control view.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private final PlayerControlView controlView;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlView = new PlayerControlView(context);
        addView(controlView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        controlView.controlDispatcher = controlDispatcher;
    }

    /**
     * Only passes the player to the controls, while ExoPlayer's PlayerView also renders its video.
     */
    public void setPlayer(Player player) {
        controlView.player = player;
    }
}
