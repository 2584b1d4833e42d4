/*
 * Builds and shows a two-button message dialog. Builder collects a style, a message and a
 * listener, and show creates a new dialog, fills it and recolours it for the night style. Each
 * button closes the dialog first and then notifies the listener if one is set.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;

/**
 * Message dialog with a positive and a negative button. Either button dismisses it, then calls
 * the listener. Style 1 is the night look, 2 (the default) the day look.
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Context context) {
        // The content view is set here, so show can look up the message and button views before
        // the dialog is displayed.
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_common);
    }

    public interface Listener {
        void onPositive();

        void onNegative();
    }

    public static class Builder {
        private final Context context;
        /**
         * Only the value 1 changes anything: 1 gives the night colours. Any other number,
         * including the default 2, keeps the colours from the layout.
         */
        private int style = 2;
        private String message;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public CommonDialog show() {
            final CommonDialog dialog = new CommonDialog(context);
            TextView messageView = (TextView) dialog.findViewById(R.id.common_dialog_message);
            TextView positive = (TextView) dialog.findViewById(R.id.common_dialog_positive);
            TextView negative = (TextView) dialog.findViewById(R.id.common_dialog_negative);
            // A null message leaves the text view empty.
            messageView.setText(message);
            if (style == 1) {
                // The night style darkens the background and greys the message and negative
                // button. The positive button keeps its layout colour.
                dialog.findViewById(R.id.common_dialog_layout).setBackgroundColor(Color.parseColor("#2B2B2B"));
                messageView.setTextColor(Color.parseColor("#B3B3B3"));
                negative.setTextColor(Color.parseColor("#8A8A8A"));
            }
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener sees it
                    // already closed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPositive();
                    }
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel follows the same order as the positive button: close first, then
                    // notify.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNegative();
                    }
                }
            });
            // The dialog is returned after it is shown, so the caller can dismiss it early.
            dialog.show();
            return dialog;
        }
    }
}
