// Stand-in for MoPub SDK setup: nothing to start; a given listener is told it finished.
package com.mopub.common;

import android.content.Context;

import standin.AdFill;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        if (listener != null) AdFill.post(listener::onInitializationFinished);
    }
}
