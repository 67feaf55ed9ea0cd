// Stand-in for com.umeng.socialize.utils.BitmapUtils (Umeng share SDK, not served): the two bitmap
// helpers the camera screen uses.
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Re-encodes the image as JPEG at falling quality until it is below maxBytes (as the SDK, the
     * limit is in bytes: 1024 * 100 is 100 KB); data already small enough comes back unchanged.
     */
    public static byte[] compressBitmap(byte[] data, int maxBytes) {
        if (data == null || data.length <= maxBytes) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int quality = 80; quality > 0; quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() < maxBytes) {
                break;
            }
        }
        return out.toByteArray();
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
