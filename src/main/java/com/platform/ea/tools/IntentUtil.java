/*
 * Funnels every transition through two private helpers, open and close, each called by several
 * public methods under other names, so each public transition plays one of two slide pairs.
 * startActivity starts the screen and then plays the open pair; the other methods only set the
 * animation for a start or finish that has already been called. Extras reads values from the
 * intent an activity was started with and tolerates a null intent.
 */
package com.platform.ea.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.platform.ea.R;

/**
 * Page transitions and intent extras. The "open" helpers slide the new page in from the right,
 * the "close" helpers slide the finished page out to the right. Call them right after
 * startActivity() or finish().
 */
public class IntentUtil {

    private static void open(Activity activity) {
        // The first resource animates the incoming screen and the second the outgoing one, so the
        // new page enters from the right while the old one leaves to the left.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private static void close(Activity activity) {
        // This is the reverse pair: the page below comes back from the left while the finished one
        // slides out to the right.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        open(activity);
    }

    public static void startActivityAnim(Context context) {
        // A context that is not an Activity has no pending transition to override, so it is
        // skipped without error.
        if (context instanceof Activity) {
            open((Activity) context);
        }
    }

    public static void afterStart(Activity activity) {
        open(activity);
    }

    public static void afterStartActivity(Activity activity) {
        open(activity);
    }

    public static void animateOpen(Activity activity) {
        open(activity);
    }

    public static void applyTransition(Activity activity) {
        open(activity);
    }

    public static void startTransition(Activity activity) {
        open(activity);
    }

    public static void afterStartFinish(Activity activity) {
        open(activity);
    }

    public static void afterFinish(Activity activity) {
        close(activity);
    }

    public static void afterBackFinish(Activity activity) {
        close(activity);
    }

    public static void animateClose(Activity activity) {
        close(activity);
    }

    public static void applyBackTransition(Activity activity) {
        close(activity);
    }

    public static void applyFinishTransition(Activity activity) {
        close(activity);
    }

    public static void exitAnimation(Activity activity) {
        close(activity);
    }

    public static void finishAnimation(Activity activity) {
        close(activity);
    }

    public static void finishTransition(Activity activity) {
        close(activity);
    }

    public static void setExitAnimation(Activity activity) {
        close(activity);
    }

    /**
     * from and with are the same; each call wraps the current getIntent(), so an intent set later
     * with setIntent is seen by later calls.
     */
    public static Extras from(Activity activity) {
        return new Extras(activity.getIntent());
    }

    public static Extras with(Activity activity) {
        return new Extras(activity.getIntent());
    }

    /**
     * Reads the extras of an activity's intent; missing keys give null or the default.
     */
    public static class Extras {
        private final Intent intent;

        Extras(Intent intent) {
            this.intent = intent;
        }

        public String getString(String key) {
            // getStringExtra gives null when the key is missing or holds a value of another type.
            return intent == null ? null : intent.getStringExtra(key);
        }

        public int getIntExtra(String key, int defaultValue) {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        }

        public <T> T getObject(String key, Class<T> type) {
            Bundle extras = intent == null ? null : intent.getExtras();
            Object value = extras == null ? null : extras.get(key);
            // isInstance is false for null and for other types, so both give null instead of a
            // ClassCastException; pass boxed classes, because int.class never matches and always
            // gives null.
            return type.isInstance(value) ? type.cast(value) : null;
        }

        public <T> T getExtra(String key, Class<T> type) {
            return getObject(key, type);
        }
    }
}
