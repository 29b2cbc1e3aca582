// Stand-in switch for every ad network stand-in: off means no inventory (every load fails).
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class AdFill {
    /** Set to true by a test to make later loads fill; read when a load is requested. */
    public static volatile boolean fill = false;

    private AdFill() {
    }

    /** Posts an ad callback to the main looper, never running it synchronously. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Answers a load on the main looper, filled if fill was set when the load was requested: the
     * ad's state is set first, then the listener as it is by then, if any, hears filled or
     * failed.
     */
    public static <L> void load(Consumer<Boolean> state, Supplier<L> listener, Consumer<L> filled, Consumer<L> failed) {
        final boolean filling = fill;
        post(() -> {
            state.accept(filling);
            L l = listener.get();
            if (l != null) (filling ? filled : failed).accept(l);
        });
    }
}
