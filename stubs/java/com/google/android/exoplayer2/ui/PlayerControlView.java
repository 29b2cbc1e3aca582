// Stand-in for ExoPlayer's PlayerControlView. A tap toggles play/pause.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {

    Player player;
    ControlDispatcher controlDispatcher;

    public PlayerControlView(Context context) {
        super(context);
        setOnClickListener(v -> {
            // Without a dispatcher a tap does nothing; ExoPlayer's control view falls back to a
            // default dispatcher.
            if (player != null && controlDispatcher != null) {
                controlDispatcher.dispatchSetPlayWhenReady(player, !player.getPlayWhenReady());
            }
        });
    }
}
