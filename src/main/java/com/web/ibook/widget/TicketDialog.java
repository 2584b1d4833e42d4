/*
 * Shows a reward popup built from the dialog_ticket layout under the CommonDialog style, and its
 * setters fill the title, message and coin text views. The double button, when visible, dismisses
 * the dialog before it notifies the listener, so the listener's work runs with the dialog already
 * gone. OK and close share one click handler that only dismisses. After release clears the
 * listener, the double button only dismisses.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;

/**
 * Reward popup: a title, a message, the coin amount and, when enabled, a "double" button that
 * dismisses the dialog and calls Listener.onDouble(). OK and close just dismiss it.
 */
public class TicketDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView coinView;
    private final View doubleButton;
    /**
     * This class never sets an image on it; being protected lets subclasses fill it.
     */
    protected final ImageView iconView;
    private Listener listener;

    public TicketDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_ticket);
        titleView = (TextView) findViewById(R.id.ticket_title);
        messageView = (TextView) findViewById(R.id.ticket_message);
        coinView = (TextView) findViewById(R.id.ticket_coin);
        iconView = (ImageView) findViewById(R.id.ticket_icon);
        doubleButton = findViewById(R.id.ticket_double);
        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDouble();
                }
            }
        });
        View.OnClickListener dismissClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.ticket_ok).setOnClickListener(dismissClick);
        findViewById(R.id.ticket_close).setOnClickListener(dismissClick);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    public void setDoubleEnabled(boolean enabled) {
        doubleButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the layout's own title view rather than to a
     * window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCoinText(String coinText) {
        coinView.setText(coinText);
    }

    /**
     * Drops the listener; called when the owning screen is destroyed.
     */
    public void release() {
        listener = null;
    }

    /**
     * The empty default lets an implementation leave onDouble out.
     */
    public interface Listener {
        default void onDouble() {
        }
    }
}
