/*
 * Popup window for a menu that can only be built through Builder, which collects the content view,
 * size and outside-touch flag and applies them in create.
 */
package com.web.ibook.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 阅读页右上角的“更多”菜单弹窗。
 */
public class MenuPopup extends PopupWindow {

    /**
     * Private, so every instance comes from Builder.create.
     */
    private MenuPopup(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width;
        private int height;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Width and height stay 0 if setSize was never called. The popup is made focusable and
         * given a transparent background drawable, which PopupWindow needs on older platform
         * versions before outside touches or the back key can dismiss it.
         */
        public MenuPopup create() {
            MenuPopup popup = new MenuPopup(context);
            popup.setContentView(view);
            popup.setWidth(width);
            popup.setHeight(height);
            popup.setFocusable(true);
            popup.setOutsideTouchable(outsideTouchable);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return popup;
        }
    }
}
