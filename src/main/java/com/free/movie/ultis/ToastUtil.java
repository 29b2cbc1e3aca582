package com.free.movie.ultis;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.free.movie.App;

/**
 * Toasts through App.context. Safe to call from any thread: off the main thread the toast is
 * posted to it.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.context, text, duration).show();
        } else {
            handler.post(() -> Toast.makeText(App.context, text, duration).show());
        }
    }
}
