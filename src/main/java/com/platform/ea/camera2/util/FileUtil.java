/*
 * Writes bitmaps as JPEG files into one folder and shrinks existing JPEG files in place.
 * getCameraDir builds that folder path on first use from storageDir, creates the folder if missing
 * and caches the path. Both save methods name files by the current time in milliseconds, with a
 * "compress" prefix when asked, and return the path or an error text in its place. compressToLimit
 * and downsampleInPlace decode a file, re-encode it and overwrite the same path. createDir makes
 * one directory level.
 */
package com.platform.ea.camera2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final String folderName = "/EalpatCamera";
    /**
     * Empty means not built yet; getCameraDir fills it once.
     */
    private static String cachedDir = "";

    /**
     * Computed once when the class loads: the external storage root if mounted, else the public
     * Pictures directory plus "/Ea".
     */
    private static String storageDir = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Ea";


    /**
     * With storageDir "/x" the first call yields "/x/EalpatCamera". The mkdirs result is not
     * checked, so the path is cached even if creation fails.
     */
    private static String getCameraDir() {
        if (cachedDir.equals("")) {
            cachedDir = storageDir + folderName;
            File saveDir = new File(cachedDir);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }
        return cachedDir;
    }


    public static String saveBitmap(Bitmap bitmap, boolean isCompressed) {
        String dir = getCameraDir();
        String prefix = isCompressed ? "compress" : "";
        // E.g. "/x/EalpatCamera/compress" + millis + ".jpg"; two saves in the same millisecond get
        // one name, and the second overwrites the first.
        String jpegName = dir + "/" + prefix + System.currentTimeMillis() + ".jpg";

        Logger.d(TAG, "saveBitmap:jpegName = " + jpegName);
        File jpegFile = new File(jpegName);
        try {
            // createNewFile returns false when the file exists; the FileOutputStream below creates
            // or truncates it either way.
            jpegFile.createNewFile();
        } catch (IOException e) {
            System.out.println("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(jpegFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 例如：将图片流出到SD卡
        } catch (Exception error) {
            // Callers get this literal text instead of a path and must check for it.
            return "create_bitmap_error";
        }

        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned even if flush or close failed above.
        return jpegName;
    }

    /**
     * Same naming as saveBitmap. On IOException the exception message is returned in place of the
     * path.
     */
    public static String saveBitmapBuffered(Bitmap bitmap, boolean isCompressed) {
        String dir = getCameraDir();
        String prefix = isCompressed ? "compress" : "";
        String jpegName = dir + "/" + prefix + System.currentTimeMillis() + ".jpg";

        Logger.d(TAG, "saveBitmap:jpegName = " + jpegName);
        try {
            FileOutputStream os = new FileOutputStream(jpegName);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 例如：将图片流出到SD卡
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            jpegName = e.getMessage();
        }
        return jpegName;
    }

    /**
     * Lowers JPEG quality in steps of 10 from 100 until the size is at most 30 KB, then overwrites
     * the file. Integer division lets up to 31743 bytes pass. Quality stops at 0, so a picture still
     * larger there is written at quality 0.
     */
    public static void compressToLimit(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (!(baos.size() / 1024 <= 30) && quality > 0) {
            quality -= 10;
            // Clearing before each try makes size() count only the newest encoding.
            baos.reset();
            Logger.d(FileUtil.class.getName(), quality);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            // Only the last encoding is written; a file already within the limit is still
            // re-encoded once at quality 100.
            FileOutputStream fos = new FileOutputStream(file.getPath());
            baos.writeTo(fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * inSampleSize 2 decodes at half width and height, so 4000x3000 becomes 2000x1500, then
     * rewrites the same file at quality 100. inJustDecodeBounds is false again before decodeFile,
     * so pixels are decoded.
     */
    public static void downsampleInPlace(File file) {
        final BitmapFactory.Options optionsIgnoreResolution = new BitmapFactory.Options();
        optionsIgnoreResolution.inJustDecodeBounds = true;
        optionsIgnoreResolution.inPreferredConfig = Bitmap.Config.ARGB_8888;
        optionsIgnoreResolution.inSampleSize = 2;
        optionsIgnoreResolution.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), optionsIgnoreResolution);
        try {
            // Opening truncates the file, which is safe only because decoding has already
            // finished.
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新建目录
     *
     * @param directoryName 完整的路径
     */
    public static void createDir(String directoryName) {
        // mkdir makes just the last level, so the parent must exist; a false result is ignored.
        try {
            File dir = new File(directoryName);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
