/*
 * Builds and shows a confirm-or-cancel dialog. Builder collects a title, an optional confirm label
 * and a callback; show then creates a fresh dialog, binds them and displays it. Each call to show
 * creates a new dialog, so one builder can show several.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;

/**
 * Exit prompt: a title, a confirm button (its text set by the caller) and a cancel button. Either
 * button dismisses the dialog, then calls the callback.
 */
public class CloseDialog extends Dialog {

    private CloseDialog(Context context) {
        // The layout is set in the constructor, so findViewById in Builder.show can find the views
        // before the dialog is shown.
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_close);
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String confirmText;
        /**
         * This field may stay null, and then the buttons only dismiss.
         */
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public CloseDialog show() {
            final CloseDialog dialog = new CloseDialog(context);
            ((TextView) dialog.findViewById(R.id.close_dialog_title)).setText(title);
            // If confirmText is null, the button keeps the text from the layout. A null title, by
            // contrast, leaves the title empty.
            TextView confirm = (TextView) dialog.findViewById(R.id.close_dialog_confirm);
            if (confirmText != null) {
                confirm.setText(confirmText);
            }
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            dialog.findViewById(R.id.close_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
