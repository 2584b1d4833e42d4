/*
 * A confirmation dialog with a title, a message, a cancel image button and an OK button. Its
 * layout is inflated and bound in the constructor, so setTitleText and setContentText can be
 * called before show. Window sizing waits for onCreate, when the window is set up. Each button
 * dismisses the dialog and then calls its ButtonClickListener, which is read at click time and can
 * be set any time before the tap.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.common.ScreenUtils;

public class NotlyDialog extends Dialog {

    private Context context;

    @BindView(R.id.notly_title)
    LanguageTextView mTitleTextView;
    @BindView(R.id.notly_content)
    LanguageTextView mContentTextView;
    @BindView(R.id.notly_cancel_btn)
    ImageButton mCancelButton;
    @BindView(R.id.notly_ok_btn)
    Button mOkButton;

    public NotlyDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    public NotlyDialog(Context context, int themeResId) {
        // The style passed to Dialog is R.style.CommonDialog.
        super(context, R.style.CommonDialog);
        this.context = context;

        initViews();
    }

    public void setTitleText(String titleString) {
        mTitleTextView.setText(titleString);
    }

    public void setContentText(String contentString) {
        mContentTextView.setText(contentString);
    }

    public void setCancelListener(ButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(ButtonClickListener okListener) {
        this.okListener = okListener;
    }

    private void initViews() {
        // With no parent, the root's layout_ attributes are not applied; the window width set in
        // applyWindowLayout sizes the content instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notly_layout, null);
        // Binds this dialog's fields from the inflated view, because the window has no content yet
        // at this point.
        ButterKnife.bind(this, view);
        setContentView(view);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener runs while the dialog is
                // already closing; with a null listener the tap only closes it.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onAction();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 85% of the display width in pixels, for example 1080 px gives 918, and the
        // height follows the content.
        params.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.85);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A zero offset keeps the dialog at the vertical centre set by the gravity below.
        params.y = (int)ScreenUtils.dipToPx(context, 0);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    private ButtonClickListener cancelListener;
    private ButtonClickListener okListener;

    /**
     * A callback with no arguments, used by both buttons.
     */
    public interface ButtonClickListener {
        void onAction();
    }
}
