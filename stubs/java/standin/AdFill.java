// Stand-in switch for every ad network stand-in: off means no inventory (every load fails).
package standin;

import android.os.Handler;
import android.os.Looper;

public final class AdFill {
    /** Set to true by a test to make later loads fill; read when a load is requested. */
    public static volatile boolean fill = false;

    private AdFill() {
    }

    /** Posts an ad callback to the main looper, never running it synchronously. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
