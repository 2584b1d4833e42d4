/*
 * Supplies the banner widget with its image views and loads each banner picture with Glide. The
 * banner library calls createImageView to build a rounded view that fills the width, is 200dp high
 * and has the primary colour as background. It then calls displayImage, which casts the view to
 * ImageView and loads the path at immediate priority.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.widget.RoundImageView;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {

        RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE);
        // The cast needs path to be a String; any other type throws ClassCastException before
        // Glide is reached.
        Glide.with(context).load((String) path).apply(options).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(context,200));
        RoundImageView imageView = new RoundImageView(context, (int) ScreenUtils.dpToPx(context,8));
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.color.colorPrimary);
        return imageView;
    }
}
