/*
 * Draws a circular progress ring. The constructor reads the colours and width from XML attributes
 * into two stroke paints. setProgress clamps the value and redraws, and onDraw paints the full
 * background circle and then the progress arc over it.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.novel.qingyan.purchase.R;

/**
 * Ring that shows the reading-time progress (0..100) as an arc drawn clockwise from the top.
 */
public class CircleProgressBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default stroke width is 2dp, for example 6px at density 3.
        float defWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        int ringColor = a.getColor(R.styleable.CircleProgressBar_ringColor, Color.parseColor("#FFC107"));
        int ringBgColor = a.getColor(R.styleable.CircleProgressBar_ringBgColor, Color.parseColor("#33000000"));
        float ringWidth = a.getDimension(R.styleable.CircleProgressBar_ringWidth, defWidth);
        a.recycle();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(ringWidth);
        bgPaint.setColor(ringBgColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(ringColor);
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..100, so 150 draws a full ring and -5 draws an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width on each side. Without this, the outer half of
        // the stroke would fall outside the view and be clipped.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps clockwise. A progress of
        // 25 gives 360 * 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
    }
}
