package com.free.movie;

import hd.movies.free.online.watch.R;

/**
 * Style attributes that custom views read from their layout.
 */
public class StyleAttrs {
    public static class Styleable {
        /**
         * The ad_view attributes; index 0 is the boolean "load at once" flag of NativeExpressViews.
         */
        public static final int[] ad_view = R.styleable.ad_view;
    }
}
