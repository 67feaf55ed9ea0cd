/*
 * Turns bitmaps and crops a captured photo to the card frame drawn over the camera preview.
 * cropToCard rotates a landscape bitmap upright, scales the frame's position and size from view
 * units to bitmap pixels by the width ratio, clamps the crop to the bitmap, crops, and turns a
 * portrait result back by the opposite angle.
 */
package com.platform.ea.camera2.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;

import com.platform.ea.camera.RectOnCameraHorizontal;

public class ImageUtil {

    /**
     * 图片翻转 用来处理预览图像翻转
     *
     * @param bmp Source image
     * @param degrees Rotation angle
     * @return Image after rotation
     */
    public static Bitmap rotate(Bitmap bmp, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap moves the rotated result to fit, so turning a 400x300 bitmap by 90 gives
        // 300x400; false means no filtering.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
    }

    /**
     * @param bitmap               input bitmap
     * @param cardFrame            card frame shown over the camera preview
     * @return cropped bitmap
     */
    public static Bitmap cropToCard(Bitmap bitmap, RectOnCameraHorizontal cardFrame) {

        Point cardStartPoint = cardFrame.getPoint();
        // Exact-case compare with Build.MANUFACTURER; every other maker gets +90.
        float angle = Build.MANUFACTURER.equals("Samsung") ? -90 : 90;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            bitmap = rotate(bitmap, angle);
        }
        // E.g. bitmap width 1080 and card width 540 give scale 2.
        float scale = (float) bitmap.getWidth() / cardFrame.getCardWidth();

        // Changes the Point returned by getPoint in place; (30,100) becomes (60,200) at scale 2.
        cardStartPoint.set(
                (int) (cardStartPoint.x * scale),
                (int) (cardStartPoint.y * scale)
        );

        // With x 60 and scaled width 1080 on a 1080-wide bitmap, 1140 overflows, so width becomes
        // 1020.
        int calWidth = (cardStartPoint.x + (int) (cardFrame.getCardWidth() * scale)) > bitmap.getWidth()
                ? bitmap.getWidth() - cardStartPoint.x
                : (int) (cardFrame.getCardWidth() * scale);

        int calHeight = (cardStartPoint.y + (int) (cardFrame.getCardHeight() * scale)) > bitmap.getHeight()
                ? bitmap.getHeight() - cardStartPoint.y
                : (int) (cardFrame.getCardHeight() * scale);

        // If the scaled card is taller than the bitmap, the height drops the scaled bottom menu
        // height and the unscaled VM menu height.
        if ((int) (cardFrame.getCardHeight() * scale) > bitmap.getHeight())
            calHeight = bitmap.getHeight()
                    - (int) ((scale * cardFrame.getBottomMenuLayoutHeight()))
                    - cardFrame.getBottomVmMenuLayoutHeight();


        // createBitmap throws IllegalArgumentException if the area leaves the bitmap or a size is
        // not positive.
        bitmap = Bitmap.createBitmap(bitmap, cardStartPoint.x, cardStartPoint.y, calWidth, calHeight);

        if (bitmap.getWidth() < bitmap.getHeight()) {
            bitmap = rotate(bitmap, -angle);
        }
        return bitmap;
    }
}
