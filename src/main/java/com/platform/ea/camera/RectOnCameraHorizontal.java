/*
 * Camera overlay view that dims the screen except a portrait card rectangle, centred in the height
 * left above a 70dp bottom menu and the virtual navigation bar. It marks the card's corners in
 * green and forwards touches to a focus callback. The geometry is computed once in the constructor
 * from the default display metrics, and getters expose it so callers can line their own layout or
 * cropping up with the frame. onDraw first covers the whole screen with a translucent mask, then
 * erases the card area from it with DST_OUT. setBitmap stores the bitmap, makes the mask opaque
 * and requests a redraw.
 */
package com.platform.ea.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.platform.ea.camera2.util.DisplayUtil;
import com.platform.ea.tools.DisplayUtils;

public class RectOnCameraHorizontal extends View {

    private static final String TAG = "CameraSurfaceView";
    private IAutoFocus autoFocus;
    private int screenWidth;
    private int screenHeight;

    int lineWidth = 0;
    int cornerLength = 0;

    int cardWidth = 0;
    int cardHeight = 0;
    int cardLeft = 0;
    private int maskAlpha = 180;
    private int bottomVmMenuLayoutHeight = 0;
    private int bottomMenuLayoutHeight = 0;

    int cardBottomOffset = 0;
    int cardTop = 0;

    private Paint linePaint;// 线条画笔
    private Paint maskPaint;// 画遮罩笔

    private Rect cardRect;
    private RectF fullRect;
    private Bitmap bitmap;
    private RectF overlayRect;

    /**
     * 初始化一个相机自动对焦的View
     */
    public RectOnCameraHorizontal(Context context) {
        this(context, null);
    }

    public RectOnCameraHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCameraHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化 CameraView
        initScreenSize(context);
        initView(context);
    }

    private void initScreenSize(Context context) {
        // 获取屏幕分辨率
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void initView(Context context) {
        lineWidth = DisplayUtils.dip2px(context, 3);
        cornerLength = DisplayUtils.dip2px(context, 15);
        bottomVmMenuLayoutHeight = DisplayUtil.getVirtualBarHeight(context);
        bottomMenuLayoutHeight = DisplayUtils.dip2px(context, 70);

        // 初始化线条画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);

        // Frame is 14/15 of the width with an 8:5 height-to-width ratio, e.g. width 1080 gives
        // cardWidth 1008, cardHeight 1612 and cardLeft 36; narrower when that is taller than the
        // space above the menu and the navigation bar.
        cardWidth = Math.min(screenWidth * 14 / 15, (screenHeight - bottomMenuLayoutHeight - bottomVmMenuLayoutHeight) * 5 / 8);
        cardHeight = cardWidth * 8 / 5;
        cardLeft = (screenWidth - cardWidth) / 2;
        // Equal to cardHeight; the left bottom corner uses this field while the right bottom
        // corner uses cardHeight directly.
        cardBottomOffset = cardHeight;
        // Centres the card in the free height: a 1920 screen with a 210 menu and no bar gives
        // (1920 - 1612 - 210) / 2 = 49.
        cardTop = (screenHeight - cardHeight - bottomMenuLayoutHeight - bottomVmMenuLayoutHeight) / 2;

        // The card area that onDraw erases from the mask.
        cardRect = new Rect(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha(maskAlpha);
        maskPaint.setStyle(Paint.Style.FILL);
        fullRect = new RectF(0, 0, screenWidth, screenHeight - 0);

    }

    /**
     * Returns a new Point holding the card's top-left corner in the same screen-pixel space as the
     * drawing.
     */
    public Point getPoint() {
        Point point = new Point();
        point.x = cardLeft;
        point.y = cardTop;
        return point;
    }

    public int getBottomVmMenuLayoutHeight() {
        return bottomVmMenuLayoutHeight;
    }

    public int getBottomMenuLayoutHeight() {
        return bottomMenuLayoutHeight;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        linePaint.setColor(Color.GREEN);
        maskPaint.setAlpha(maskAlpha);//透明度 0~255
        // The first pass dims the whole screen, including the card area, which the next step
        // clears.
        canvas.drawRect(fullRect, maskPaint);

        // 用 DST_OUT 在遮罩上挖出卡片区域
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // setColor(TRANSPARENT) also sets alpha to 0, so setAlpha(255) must come after it; DST_OUT
        // scales the destination by one minus the source alpha, and a fully opaque source clears
        // the mask completely inside cardRect.
        maskPaint.setColor(Color.TRANSPARENT);
        maskPaint.setAlpha(255);
        canvas.drawRect(cardRect, maskPaint);
        // 挖好洞后清除混合模式
        maskPaint.setXfermode(null);

        //画四个边角
        //左上角
        canvas.drawLine(cardLeft, cardTop, cardLeft + cornerLength, cardTop, linePaint);
        // Starting half a stroke above cardTop fills the outer corner square that the horizontal
        // stroke's butt cap leaves empty; the other three corners extend their vertical strokes by
        // half a stroke in the same way.
        canvas.drawLine(cardLeft, cardTop - lineWidth / 2, cardLeft, cardTop + cornerLength - lineWidth / 2, linePaint);
        //左下角
        canvas.drawLine(cardLeft, cardTop + cardBottomOffset, cardLeft + cornerLength, cardTop + cardBottomOffset, linePaint);
        canvas.drawLine(cardLeft, cardTop + cardBottomOffset - cornerLength, cardLeft, cardTop + lineWidth / 2 + cardBottomOffset, linePaint);

        //右边
        //右上角
        canvas.drawLine(screenWidth - cornerLength - cardLeft, cardTop, screenWidth - cardLeft, cardTop, linePaint);
        canvas.drawLine(screenWidth - cardLeft, cardTop - lineWidth / 2, screenWidth - cardLeft, cardTop + cornerLength - lineWidth / 2, linePaint);
        //右下角
        canvas.drawLine(screenWidth - cornerLength - cardLeft, cardTop + cardHeight, screenWidth - cardLeft, cardTop + cardHeight, linePaint);
        canvas.drawLine(screenWidth - cardLeft, cardTop + cardHeight - cornerLength - lineWidth / 2, screenWidth - cardLeft, cardTop + cardHeight + lineWidth / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, matching the screen-based card geometry.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        Point touchPoint = new Point(x, y);

        int action = event.getAction();
        // Only single-pointer down, move and up reach the callback; unmasked multi-touch actions
        // fall to default.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if (autoFocus != null) {
                    autoFocus.focusAt(touchPoint);
                }
                break;
            default:
                break;
        }

        // 可在 View 上添加触摸效果
        return true;
    }

    /**
     * 设置触屏自动聚焦回调接口
     */
    public void setIAutoFocus(IAutoFocus autoFocus) {
        this.autoFocus = autoFocus;
    }

    /**
     * 保存图片并提高遮罩不透明度
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Full opacity turns the area outside the card solid black on the next draw.
        maskAlpha = 255;
        invalidate();
    }

    public void setDrawState(int state) {
        switch (state) {
            default:
                break;
        }
    }

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;

    /**
     * 触屏自动聚焦需要回调的接口
     */
    public interface IAutoFocus {
        /**
         * (x, y) 为触屏的坐标
         *
         * @param touchedCenter 触屏位置的屏幕坐标
         */
        void focusAt(Point touchedCenter);
    }
}
