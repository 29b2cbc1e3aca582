package com.free.movie.ultis;

import com.free.movie.App;

/**
 * Checks made once, on the first launch.
 */
public class TimeChecker {

    /**
     * Keeps the time of the first launch, in seconds, unless one is already kept.
     */
    public static void runStartupChecks() {
        if (App.prefs.getInt("first_launch", 0) == 0) {
            App.prefs.putInt("first_launch", (int) (System.currentTimeMillis() / 1000));
        }
    }
}
