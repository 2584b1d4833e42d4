/*
 * Draws a View into a Bitmap, and writes a Bitmap as a PNG file in the app cache, returning the
 * file's path.
 */
package com.web.ibook.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 把 View 画到一张同尺寸的 Bitmap 上；还没有测量过的 View 先按自身大小测量布局
     */
    public static Bitmap createBitmapFromView(View view) {
        // A view that has not been laid out reports zero size; measuring with UNSPECIFIED lets it
        // take its content size before it is drawn.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects a zero width or height, so an empty view still yields a 1×1 bitmap.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 存成 PNG（缓存目录），返回文件路径；失败返回 null
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Uses the external cache when one is available and the internal cache otherwise; the
        // millisecond timestamp in the name keeps successive saves from overwriting each other.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
