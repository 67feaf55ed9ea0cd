/*
 * Turns a Bitmap into Base64 text in three ways: JPEG at quality 70, JPEG at quality 100 with a
 * null check, and PNG. Base64.DEFAULT wraps its output, so each result contains line breaks every
 * 76 characters.
 */
package com.platform.ea.ui.base;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 转成BASE64编码格式的String
 */
public class ReadImgToBinary {

    /**
     * 将bitmap转换成base64字符串
     *
     * @param bitmap
     * @return base64 字符串
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) throws Exception {
        // A null bitmap throws here; quality 70 gives a smaller string than the full-quality
        // method below.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns null for a null bitmap, or when flushing or closing throws before encoding;
     * otherwise it returns the full-quality JPEG bytes as Base64.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * PNG is lossless, so Android ignores bitmapQuality for this format, though the value must
     * still lie in 0 to 100 or compress throws.
     */
    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
        return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
    }
}
