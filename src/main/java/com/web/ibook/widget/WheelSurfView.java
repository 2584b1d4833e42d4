/*
 * Builds a lucky wheel from two children: a WheelView disc that fills the layout and a start
 * button centred over it. A click on the button is only passed to RotateListener.onStartClick, so
 * the caller picks the result and then calls startRotate. startRotate turns the disc's view
 * rotation with a decelerating ValueAnimator, reporting each frame through onRotating and the
 * chosen sector and its name through onRotateEnd. The Config given to setConfig is shared:
 * WheelView draws from it, and startRotate reads its partCount and names.
 */
package com.web.ibook.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lucky wheel: a disc of partCount coloured sectors (name and icon on each) and a start button in
 * the middle. Sector 1 sits under the pointer at the top at rest, the others follow clockwise.
 * startRotate(n) spins several turns, decelerating, so that sector n stops at the top, then calls
 * onRotateEnd(n, names[n-1]).
 */
public class WheelSurfView extends RelativeLayout {

    /**
     * Whole turns built into the target angle, so each spin goes round roughly this many times
     * over DURATION ms.
     */
    private static final int TURNS = 5;
    private static final long DURATION = 4000;

    private final WheelView wheelView;
    private final ImageView startBtn;
    private RotateListener rotateListener;
    private ValueAnimator animator;

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelSurfView);
        // goImg is an optional image for the start button; without it a red circle 64 dp across is
        // used.
        Drawable goImg = a.getDrawable(R.styleable.WheelSurfView_goImg);
        a.recycle();

        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startBtn = new ImageView(context);
        LayoutParams lp;
        if (goImg != null) {
            startBtn.setImageDrawable(goImg);
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#F44336"));
            startBtn.setImageDrawable(circle);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            lp = new LayoutParams(size, size);
        }
        lp.addRule(CENTER_IN_PARENT);
        addView(startBtn, lp);
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateListener != null) {
                    rotateListener.onStartClick(startBtn);
                }
            }
        });
    }

    /**
     * Returns new bitmaps, the i-th turned by i sectors, so that each icon stands upright on its
     * sector (its top towards the rim). The caller owns (and recycles) the returned list.
     */
    public static List<Bitmap> prepareBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> result = new ArrayList<>();
        // Sector i is centred i * sweep degrees clockwise from the top, so turning its icon by the
        // same angle points the icon's top away from the centre. Example with 4 icons: the third
        // is turned 180 degrees, since its sector sits at the bottom. An empty list gives an empty
        // result.
        float sweep = 360f / bitmaps.size();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap src = bitmaps.get(i);
            Matrix matrix = new Matrix();
            matrix.postRotate(sweep * i);
            result.add(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true));
        }
        return result;
    }

    public void setConfig(Config config) {
        wheelView.config = config;
        wheelView.invalidate();
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * @param position 1-based sector that should stop under the pointer
     */
    public void startRotate(final int position) {
        Config config = wheelView.config;
        // Does nothing until a Config is set, and nothing while a spin is running, so a second
        // click cannot restart the wheel mid-spin.
        if (config == null || (animator != null && animator.isRunning())) {
            return;
        }
        float sweep = 360f / config.partCount;
        // Starting from the current angle reduced to one turn keeps the disc from jumping on the
        // first frame, since onAnimationEnd leaves the rotation below 360.
        float from = wheelView.getRotation() % 360;
        // The disc has to stop turned (position - 1) * sweep short of a whole turn, so that sector
        // position sits at the top. Example with 6 sectors and position 3: sweep is 60, (360 -
        // 120) % 360 = 240, so to = 1800 + 240 = 2040. Sector index 2, drawn at 30 degrees, ends
        // at 30 + 240 = 270, which is the top. For position 1 the % 360 makes the offset 0 instead
        // of 360.
        float to = 360 * TURNS + (360 - (position - 1) * sweep) % 360;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wheelView.setRotation((float) animation.getAnimatedValue());
                if (rotateListener != null) {
                    rotateListener.onRotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Animator.cancel still calls onAnimationEnd after onAnimationCancel, so this flag
            // keeps a cancelled spin (see release) from reporting a result. Each spin gets its own
            // listener and its own flag.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Folds the final angle back below 360 without changing what is shown, so the next
                // spin starts from a small value.
                wheelView.setRotation(wheelView.getRotation() % 360);
                if (!cancelled && rotateListener != null) {
                    String[] names = wheelView.config.names;
                    // Falls back to an empty name when names is missing or too short for this
                    // position.
                    rotateListener.onRotateEnd(position,
                            names != null && position - 1 < names.length ? names[position - 1] : "");
                }
            }
        });
        animator.start();
    }

    /**
     * Stops the disc where it is; the cancelled flag then suppresses onRotateEnd.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Look of the wheel: sector colours, names and icons (all indexed by sector), and the number
     * of sectors. Type 1 is the drawn wheel, the only kind there is.
     */
    public static class Config {
        private Integer[] colors;
        private String[] names;
        private List<Bitmap> icons;
        private int type = 1;
        private int partCount;

        public Config setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Config setNames(String[] names) {
            this.names = names;
            return this;
        }

        public Config setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        public Config setType(int type) {
            this.type = type;
            return this;
        }

        public Config setPartCount(int partCount) {
            this.partCount = partCount;
            return this;
        }

        public Config build() {
            // Without an explicit count, the sector count comes from colors, then from names. With
            // neither it stays 0, and onDraw draws nothing.
            if (partCount <= 0) {
                partCount = colors != null ? colors.length : names != null ? names.length : 0;
            }
            return this;
        }
    }

    /**
     * The disc itself; WheelSurfView turns it with setRotation.
     */
    private static class WheelView extends View {
        private Config config;
        private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final RectF iconRect = new RectF();
        private final Path textPath = new Path();

        WheelView(Context context) {
            super(context);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (config == null || config.partCount <= 0) {
                return;
            }
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            // The disc is the largest circle centred in the view, so a view that is not square
            // leaves space on its longer side.
            float radius = Math.min(cx, cy);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sweep = 360f / config.partCount;
            for (int i = 0; i < config.partCount; i++) {
                // sector i is centred on -90 + i * sweep degrees (0 is the top)
                float start = -90 - sweep / 2 + i * sweep;
                if (config.colors != null && config.colors.length > 0) {
                    // Colours repeat when there are fewer colours than sectors. With no colours,
                    // the paint keeps its last colour, which is black at first.
                    sectorPaint.setColor(config.colors[i % config.colors.length]);
                }
                canvas.drawArc(oval, start, sweep, true, sectorPaint);

                if (config.names != null && i < config.names.length) {
                    float textRadius = radius * 0.8f;
                    textPath.reset();
                    // The name follows an arc across this sector at 80% of the radius, so it
                    // curves with the rim.
                    textPath.addArc(new RectF(cx - textRadius, cy - textRadius, cx + textRadius, cy + textRadius), start, sweep);
                    canvas.drawTextOnPath(config.names[i], textPath, 0, 0, textPaint);
                }

                // Recycled bitmaps are skipped, so a caller may recycle its icons while the view
                // can still draw.
                if (config.icons != null && i < config.icons.size() && !config.icons.get(i).isRecycled()) {
                    double angle = Math.toRadians(-90 + i * sweep);
                    float ix = cx + (float) (radius * 0.55f * Math.cos(angle));
                    float iy = cy + (float) (radius * 0.55f * Math.sin(angle));
                    // Each icon is centred on its sector's middle line at 55% of the radius, in a
                    // square whose side is 2/7 of the radius.
                    float half = radius / 7;
                    iconRect.set(ix - half, iy - half, ix + half, iy + half);
                    canvas.drawBitmap(config.icons.get(i), null, iconRect, null);
                }
            }
        }
    }
}
