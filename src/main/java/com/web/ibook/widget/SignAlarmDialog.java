/*
 * Builds the sign-in reminder alert from a fixed custom layout; tapping outside it does not
 * dismiss it. Callers must go through create, directly or via show, so that the dialog field is
 * set and the goto_sign tap is bound once the dialog appears. That tap passes the dialog to the
 * DialogClickListener, and this class does not dismiss the dialog itself.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.callback.DialogClickListener;

/**
 * ================================================
 * 定时提醒签到弹窗
 * ================================================
 */
public class SignAlarmDialog extends AlertDialog.Builder implements View.OnClickListener {
    private DialogClickListener listener;
    private Context context = null;
    private AlertDialog dialog;

    public SignAlarmDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        setLayout();
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        dialog.setCanceledOnTouchOutside(false);
        initViews();
        return dialog;
    }

    private void initViews() {
        // The custom view exists only once the dialog is shown (AlertDialog inflates it in onCreate).
        dialog.setOnShowListener(d -> bindClick());
    }


    private void bindClick() {
        dialog.findViewById(R.id.goto_sign).setOnClickListener(this);
    }

    private void setLayout() {
        // Runs from the constructor, so the layout is attached before any create call.
        super.setView(R.layout.sign_alarm_clock_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_sign:
                if (listener != null) {
                    listener.onClick(dialog);
                }
                break;
        }
    }
}
