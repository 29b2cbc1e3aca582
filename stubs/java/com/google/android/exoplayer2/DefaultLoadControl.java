// Stand-in for ExoPlayer's DefaultLoadControl. Nothing is buffered here.
package com.google.android.exoplayer2;

public class DefaultLoadControl {

    private DefaultLoadControl() {
    }

    public static class Builder {

        /** The durations do not matter to the stand-in. */
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
