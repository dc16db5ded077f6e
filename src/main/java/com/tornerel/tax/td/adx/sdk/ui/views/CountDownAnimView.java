/*
 * Draws a white circular outline that fills the view, with the countdownTime number centered
 * inside it. onLayout sizes the circle's bounds from the measured size, and onDraw draws the ring
 * and the number from those bounds, so the view has to be laid out before it is drawn.
 * setCountdownTime only stores the number; the view does not redraw itself when it changes.
 */
package com.tornerel.tax.td.adx.sdk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.support.SystemUtils;

public class CountDownAnimView extends View {
    /**
     * Drawn as text in onDraw; the subtracted term there is always 0, so the text is exactly this
     * value, e.g. 5 gives "5".
     */
    public int    countdownTime;  //显示的数字值
    public Paint  paint;
    // 圆弧扫过的角度
    private static final int SWEEP_ANGLE = 360;

    // 矩形区域的四个顶点
    public RectF arcBounds;
    public float   strokeWidth; // 圆形线条宽度
    public int   textSize; // 显示的数字大小
    public  void  setAddCountDownListener(CountDownListener countDownListener) {}

    public interface CountDownListener {
    }

    public void setCountdownTime(int time) {
        countdownTime = time;
    }

    public CountDownAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        this.context = context;
    }

    public Context context;

    /**
     * Sets default values: a 4px stroke and 13dp text, converted to pixels with
     * SystemUtils.dpToPx.
     */
    public CountDownAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        strokeWidth = 4f; // 圆形默认线条宽度
        textSize = (int) SystemUtils.dpToPx(context, 13f);// 显示的数字

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Without this, a View may skip onDraw, and neither the ring nor the number would appear.
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(context.getResources().getColor(android.R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        // A -360 degree sweep from -90 (twelve o'clock) traces a full circle counter-clockwise.
        canvas.drawArc(arcBounds, -90, -SWEEP_ANGLE, false, paint);

        // 绘制中间数字
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true); // 抗锯齿
        textPaint.setTextAlign(Paint.Align.CENTER);
        String currentText = (countdownTime - ((int) ((0 / (float) SWEEP_ANGLE) * countdownTime))) + "";
        textPaint.setTextSize(textSize);
        textPaint.setColor(context.getResources().getColor(android.R.color.white));
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Places the baseline so that the text's vertical middle falls on the middle of the
        // bounds: with top 2, bottom 38, fm.top -12 and fm.bottom 3, the baseline is (38 + 2 - 3 +
        // 12) / 2 = 24.
        int baseline = (int) ((arcBounds.bottom + arcBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(currentText, arcBounds.centerX(), baseline, textPaint);
    }

    public int viewWidth;
    public int viewHeight;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
         viewWidth = getMeasuredWidth();
         viewHeight = getMeasuredHeight();

        // Insets the bounds by half the stroke width so the stroke stays inside the view: a 40x40
        // view with stroke 4 gives (2, 2, 38, 38).
        arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
    }


}
