// Stand-in for ExoPlayer's DefaultLoadControl (minified name f_2). Nothing is buffered here.
package com.google.android.exoplayer2;

public class f_2 {

    private f_2() {
    }

    /** Stand-in for DefaultLoadControl.Builder. */
    public static class a_2 {

        /** setBufferDurationsMs; the durations do not matter to the stand-in. */
        public a_2 a(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                     int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        /** createDefaultLoadControl */
        public f_2 a() {
            return new f_2();
        }
    }
}
