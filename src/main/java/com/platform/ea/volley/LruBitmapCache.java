/*
 * Caches decoded bitmaps by URL for Volley's ImageLoader and evicts the least recently used ones
 * once their total byte size exceeds the limit.
 */
package com.platform.ea.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Implementation of {@link ImageLoader.ImageCache} that uses a {@link LruCache}.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    public LruBitmapCache(Context context) {
        this(calculateCacheSize(context));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * 按位图占用的字节数计算大小
     */
    protected int sizeOfBitmap(String key, Bitmap value) {
        // Sizes are in bytes so they match the byte limit from calculateCacheSize; for example,
        // 100 rows of 400 bytes count as 40000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    // Returns a cache size equalling approximately three screens worth of images.
    public static int calculateCacheSize(Context ctx) {
        final DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;// 宽
        final int screenHeight = displayMetrics.heightPixels;// 高
        // 4 bytes per pixel
        final int screenBytes = screenWidth * screenHeight * 4;

        // Example: a 1080x1920 screen gives 1080*1920*4 = 8294400 bytes per screen, so the limit
        // is 24883200 bytes.
        return screenBytes * 3;// LruCache的cacheSize是字节数
    }
}
