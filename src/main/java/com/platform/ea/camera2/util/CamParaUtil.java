/*
 * Chooses a camera picture or preview size that fits a width-to-height ratio and a minimum width,
 * and logs the sizes and focus modes a camera reports. Both size getters share one search, so
 * picture and preview sizes follow the same rule. It is a lazily created singleton with no mutable
 * state.
 */
package com.platform.ea.camera2.util;

import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks camera picture / preview sizes and logs what the camera supports.
 */
public class CamParaUtil {

    private static CamParaUtil instance;

    private final Comparator<Size> byWidth = new Comparator<Size>() {
        @Override
        public int compare(Size a, Size b) {
            // Orders by width, ascending. Heights are not compared, and Collections.sort is
            // stable, so sizes of equal width keep their list order.
            return a.width - b.width;
        }
    };

    private CamParaUtil() {
    }

    /**
     * synchronized, so two threads asking at once still get one instance.
     */
    public static synchronized CamParaUtil getInstance() {
        if (instance == null) {
            instance = new CamParaUtil();
        }
        return instance;
    }

    public Size getPictureSize(List<Size> sizes, float rate, int minWidth) {
        return pickSize(sizes, rate, minWidth);
    }

    public Size getPreviewSize(List<Size> sizes, float rate, int minWidth) {
        return pickSize(sizes, rate, minWidth);
    }

    /**
     * The narrowest size at least minWidth wide whose width / height is within 0.03 of rate;
     * else the narrowest size.
     */
    private Size pickSize(List<Size> sizes, float rate, int minWidth) {
        // A copy is sorted, so the caller's list keeps its order.
        List<Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, byWidth);
        for (Size s : sorted) {
            // Here rate is width over height. For example, rate 1.78 with minWidth 1000 skips
            // 1280x960 (1.33) and takes 1280x720 (1.778, off by 0.002).
            if (s.width >= minWidth && Math.abs((float) s.width / s.height - rate) <= 0.03f) {
                return s;
            }
        }
        // With no match, the narrowest size is returned. An empty list throws
        // IndexOutOfBoundsException here.
        return sorted.get(0);
    }

    public void logPictureSizes(Parameters params) {
        for (Size s : params.getSupportedPictureSizes()) {
            Logger.i("pictureSize: " + s.width + "x" + s.height);
        }
    }

    public void logPreviewSizes(Parameters params) {
        for (Size s : params.getSupportedPreviewSizes()) {
            Logger.i("previewSize: " + s.width + "x" + s.height);
        }
    }

    public void logFocusModes(Parameters params) {
        for (String mode : params.getSupportedFocusModes()) {
            Logger.i("focusMode: " + mode);
        }
    }
}
