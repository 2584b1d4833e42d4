/*
 * Replacement for youth Banner 1.4 (not served here): only the members this app calls. Makes the
 * view of each banner page and loads an image into it. displayImage takes a View, as the app's
 * BannerImageLoader overrides it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
