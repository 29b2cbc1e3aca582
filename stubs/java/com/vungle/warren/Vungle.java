// Stand-in for Vungle's static API: loads fill only when standin.AdFill.fill is set; a filled
// placement plays once, completed, then needs a new load.
package com.vungle.warren;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import standin.AdFill;

public class Vungle {
    private static volatile boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    /**
     * The app id is ignored and success is always posted; unlike Vungle, onError is never called
     * here.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        AdFill.post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String id, final LoadAdCallback callback) {
        AdFill.load(fill -> { if (fill) loaded.add(id); }, () -> callback, c -> c.onAdLoad(id),
                c -> c.onError(id, new Exception("No fill")));
    }

    public static boolean canPlayAd(String id) {
        return loaded.contains(id);
    }

    public static void playAd(final String id, AdConfig config, final PlayAdCallback callback) {
        if (!loaded.contains(id)) {
            AdFill.post(() -> callback.onError(id, new Exception("No ad loaded")));
            return;
        }
        AdFill.post(() -> {
            callback.onAdStart(id);
            loaded.remove(id);
            callback.onAdEnd(id, true, false);
        });
    }
}
