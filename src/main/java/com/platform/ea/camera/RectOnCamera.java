/*
 * Camera overlay view that darkens the screen above and below a full-width horizontal band centred
 * on the screen, draws green corner marks at the band's corners, can stretch a supplied bitmap
 * into the band, and forwards touch positions to a focus callback. Band geometry is derived once
 * in the constructor from the default display's pixel size, so initScreenSize must run before
 * initView. setBitmap makes the mask fully opaque and requests a redraw, and onDraw reads
 * maskAlpha on every pass.
 */
package com.platform.ea.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.platform.ea.tools.DisplayUtils;

public class RectOnCamera extends View {

    private static final String TAG = "CameraSurfaceView";
    private IAutoFocus autoFocus;
    private int screenWidth;
    private int screenHeight;

    int lineWidth = 0;
    int cornerLength = 0;

    private int maskAlpha = 180;

    int cardHeight = 0;
    int cardTop = 0;

    private Paint linePaint;
    private Paint maskPaint;

    private Bitmap bitmap;
    private Rect bitmapRect;

    private RectF topMaskRect;
    private RectF bottomMaskRect;

    /**
     * 初始化一个相机自动对焦的View
     */
    public RectOnCamera(Context context) {
        this(context, null);
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCamera(Context context, AttributeSet attrs, int defStyleAttr) {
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
        cornerLength = DisplayUtils.dip2px(context, 12);

        // 初始化线条画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);

        // Band height is two thirds of the screen width, vertically centred: width 1080 and height
        // 1920 give cardHeight 720 and cardTop 600, so the band spans y 600 to 1320.
        cardHeight = screenWidth * 4 / 6;
        cardTop = (screenHeight - cardHeight) / 2;
        // Same band as cardTop to cardTop + cardHeight, measured from the bottom edge instead;
        // when screenHeight - cardHeight is odd, cardTop rounds down and this rectangle ends one
        // pixel lower.
        bitmapRect = new Rect(0, cardTop, screenWidth, screenHeight - cardTop);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha(maskAlpha);
        maskPaint.setStyle(Paint.Style.FILL);
        // The two mask rectangles together cover everything outside the band, so the band itself
        // stays undimmed.
        topMaskRect = new RectF(0, 0, screenWidth, cardTop);
        bottomMaskRect = new RectF(0, cardTop + cardHeight, screenWidth, screenHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paint state is set again on each draw, so the alpha that setBitmap changes takes effect
        // on the next frame.
        linePaint.setColor(Color.GREEN);
        maskPaint.setAlpha(maskAlpha);
        canvas.drawRect(topMaskRect, maskPaint);
        canvas.drawRect(bottomMaskRect, maskPaint);
        // Bitmap errors are printed and swallowed, so the corner marks below are still drawn.
        try {
            if (bitmap != null) {
                // A null source rectangle scales the whole bitmap to fill bitmapRect.
                canvas.drawBitmap(bitmap, null, bitmapRect, linePaint);
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //画四个边角
        //左上角
        canvas.drawLine(0, cardTop, cornerLength, cardTop, linePaint);
        // The stroke is centred on the line, so vertical edges are inset by half the stroke width
        // to keep the full stroke on screen; the right side mirrors this with screenWidth -
        // lineWidth / 2.
        canvas.drawLine(lineWidth / 2, cardTop, lineWidth / 2, cardTop + cornerLength, linePaint);
        //左下角
        canvas.drawLine(0, cardTop + cardHeight, cornerLength, cardTop + cardHeight, linePaint);
        canvas.drawLine(lineWidth / 2, cardTop + cardHeight - cornerLength, lineWidth / 2, cardTop + cardHeight, linePaint);
        //右上角
        canvas.drawLine(screenWidth - cornerLength, cardTop, screenWidth, cardTop, linePaint);
        canvas.drawLine(screenWidth - lineWidth / 2, cardTop, screenWidth - lineWidth / 2, cardTop + cornerLength, linePaint);
        //右下角
        canvas.drawLine(screenWidth - cornerLength, screenHeight - cardTop, screenWidth, screenHeight - cardTop, linePaint);
        canvas.drawLine(screenWidth - lineWidth / 2, screenHeight - cardTop - cornerLength, screenWidth - lineWidth / 2, screenHeight - cardTop, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, not this view, which matches the
        // screen-sized geometry used for drawing.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        Point touchPoint = new Point(x, y);

        // getAction is not masked, so multi-touch actions that carry a pointer index fall to the
        // default branch and are not forwarded.
        int action = event.getAction();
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
        // Passing null stops touch forwarding.
        this.autoFocus = autoFocus;
    }

    /**
     * 设置要绘制在取景框内的图片
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Full opacity turns the area outside the band solid black.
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
