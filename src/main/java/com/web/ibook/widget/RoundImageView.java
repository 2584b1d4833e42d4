/*
 * Clips an ImageView to a rounded rectangle whose corner radius is given in pixels in the
 * constructor. It rebuilds the path on every draw, so size changes are picked up.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;

/**
 * ImageView whose content and background are clipped to a rounded rectangle (banner slides).
 */
public class RoundImageView extends AppCompatImageView {

    private final float radius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, int radiusPx) {
        super(context);
        this.radius = radiusPx;
    }

    @Override
    public void draw(Canvas canvas) {
        // The view overrides draw rather than onDraw, so the background is clipped as well as the
        // image. The clip is restored through the saved count, which keeps it from leaking into
        // sibling drawing.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
