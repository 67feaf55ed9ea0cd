package com.platform.ea.camera2.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen size helpers for the camera screens.
 */
public class DisplayUtil {

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current orientation, so width and height swap when the screen rotates.
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Height / width of the screen, e.g. 1920 / 1080 = 1.78 in portrait.
     */
    public static float getScreenRate(Context context) {
        Point size = getScreenSize(context);
        // Above 1 in portrait, below 1 in landscape.
        return (float) size.y / size.x;
    }

    /**
     * Height in px of the navigation bar: the display's real height minus its usable height, 0
     * when there is none.
     */
    public static int getVirtualBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // e.g. real height 2160 and usable 2040 give 120; max keeps the result from going
        // negative.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
