/*
 * Each DialogUtil holds a context, and show() builds the toast inside a Runnable so the same code
 * can run at once or be posted to the main looper; -1 means the default placement.
 */
package com.platform.ea.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts. Safe to call from any thread: the toast is posted to the main looper.
 */
public class DialogUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    private DialogUtil(Context context) {
        // The fallback keeps the given context when its application context is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DialogUtil create(Context context) {
        return new DialogUtil(context);
    }

    public void showToast(String msg) {
        show(msg, -1);
    }

    public void showToastWithGravity(String msg, int gravity) {
        show(msg, gravity);
    }

    private void show(final String msg, final int gravity) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                if (gravity != -1) {
                    // A centered toast gets a y offset of 0; any other gravity keeps the toast's
                    // own default y offset.
                    toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : toast.getYOffset());
                }
                toast.show();
            }
        };
        // On the main thread the toast is shown before show() returns; on other threads it appears
        // once the posted task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
