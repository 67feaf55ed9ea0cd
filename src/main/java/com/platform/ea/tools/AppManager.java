/*
 * Keeps every open Activity in one process-wide stack.
 */
package com.platform.ea.tools;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities; BaseActivity pushes itself in onCreate and leaves in onDestroy.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activities = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Duplicates are not checked, so pushing one activity twice leaves two entries, and each
        // finishActivity call removes only one of them.
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            // Activities that are already finishing are skipped, so calling this after finish() or
            // from onDestroy does not finish twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
