/*
 * Every show variant resolves its text and passes it to show. show builds the toast with the
 * application context and makes sure it is created on the main thread.
 */
package cc.garneren.tv.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import cc.garneren.tv.app.App;

/**
 * Toast 工具类：用 Application 显示，可在任意线程调用
 */
public class ToastUtils {

    /**
     * Bound to the main looper at class load, so tasks posted from any thread run on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId) {
        // The string resource is resolved on the caller's thread; only the toast itself moves to
        // the main thread.
        show(App.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLong(@StringRes int resId) {
        show(App.getContext().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The task uses the application context, so it holds no activity reference while
                // it waits in the queue.
                Toast.makeText(App.getContext(), msg, duration).show();
            }
        };
        // Shown at once on the main thread; other threads (push, download callbacks) post it there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
