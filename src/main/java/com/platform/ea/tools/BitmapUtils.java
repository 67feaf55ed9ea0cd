package com.platform.ea.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    public static Bitmap rotateBitmapDegrees(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the rotated pixels; a new bitmap is returned.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Cuts the horizontal band in the middle of the bitmap that a band cropHeight high covers on
     * a screen fullHeight high; the full width is kept.
     */
    public static Bitmap cropToAspectRatio(Bitmap bitmap, int fullHeight, int cropHeight) {
        // fullHeight must not be 0. Clamped to 1..height: 1000 px high, band 600 of 1920 gives 312
        // px, top 344.
        int height = Math.min(bitmap.getHeight(), Math.max(1, bitmap.getHeight() * cropHeight / fullHeight));
        int top = (bitmap.getHeight() - height) / 2;
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), height);
    }
}
