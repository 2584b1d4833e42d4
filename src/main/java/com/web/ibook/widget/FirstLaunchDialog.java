/*
 * Shows a centered, wrap-sized dialog with a continue text and a close image. onCreate inflates
 * the layout, then looks up the two views, styles the window and only then attaches click
 * handlers, since the handlers need the looked-up views. Continue calls the DialogClickListener
 * given through setListener and then closes the dialog. Close only dismisses.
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

import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.callback.DialogClickListener;

public class FirstLaunchDialog extends Dialog implements View.OnClickListener {

    private TextView continueView;
    private ImageView closeView;
    private DialogClickListener listener;

    public FirstLaunchDialog(Context context) {
        super(context, R.style.CommonDialog2);
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frist_new);
        initViews();
        initWindow();
        setListeners();
    }

    private void initViews() {
        continueView = (TextView) findViewById(R.id._continue);
        closeView = (ImageView) findViewById(R.id.close);
    }

    /**
     * Requires initViews to have run first, otherwise both view fields are still null.
     */
    private void setListeners() {
        continueView.setOnClickListener(this);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Moves the centered window by -40 dp on the vertical axis, converted to pixels for the
        // device.
        lp.y = (int) ScreenUtils.dpToPx(getContext(), -40f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The listener gets null rather than the dialog. With no listener set, a continue tap neither
     * notifies anyone nor dismisses.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(null);
            dismiss();
        }
    }
}
