/*
 * Each helper ignores a null view and gets the InputMethodManager from the view's own context;
 * hideSoftInput only calls hideKeyboard.
 */
package com.platform.ea.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view.
 */
public class InputTools {

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            // Hiding goes through the view's window token, so the view needs to be attached to a
            // window.
            manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            // Focus is requested first because the input method shows for the focused view;
            // SHOW_IMPLICIT marks the request as not directly asked for by the user.
            view.requestFocus();
            manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
