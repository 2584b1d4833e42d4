/*
 * A promotion pop-up that shows a message with a confirm text and a cancel image. The setters
 * return the dialog so calls can chain, but they only store values. The layout, the bound views
 * and the message text are set up in onCreate, which Dialog runs on first show. Both controls
 * dismiss the dialog before calling their stored click listener.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.qingyan.purchase.R;

public class PromotionDialog extends Dialog {

    private int type = 0;

    /**
     * Starts empty, so a dialog shown without setMessage displays no text.
     */
    private String message = "";

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    @BindView(R.id.promotion_desc)
    TextView promotionDesc;
    @BindView(R.id.promotion_sure)
    TextView promotionSure;
    @BindView(R.id.promotion_cancel)
    ImageView promotionCancel;


    public PromotionDialog(Context context) {
        this(context, 0);
    }

    public PromotionDialog(Context context, int themeResId) {
        super(context, R.style.CommonDialog);
    }

    public PromotionDialog setConfirmListener(View.OnClickListener listener){
        confirmListener = listener;
        return this;
    }

    public PromotionDialog setMessage(String message){
        // The message is read once in onCreate, so calling this after the first show does not
        // change the displayed text.
        this.message = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promotion_layout);
        // The content view has to be set first, since this binding looks the views up in the
        // window.
        ButterKnife.bind(this);

        applyWindowLayout();

        promotionDesc.setText(message);
        promotionSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the tapped view and runs after dismissal; with no listener
                // the tap only closes the dialog.
                dismiss();
                if(confirmListener != null){
                    confirmListener.onClick(v);
                }
            }
        });
        promotionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        });
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        // Uses R.style.dialogWindowAnim as the window's animation style.
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions wrap the content, so the layout decides the dialog's size, and the
        // gravity below centres it.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }
}
