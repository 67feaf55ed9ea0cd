package com.platform.ea.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Re-encodes the image file src as a JPEG (quality 70) into dst; false when src is not an
     * image or dst can't be written.
     */
    public static boolean compressBitmapToJpeg(String src, String dst) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            // Quality 70 of 100; the result is what compress reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Recycled on every path, so the bitmap must not leave this method.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
