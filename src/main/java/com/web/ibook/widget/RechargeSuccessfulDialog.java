/*
 * A dialog shown after a successful recharge, with a description and a read action. setDescription
 * stores text that onCreate copies into the view on first show. Before that, onCreate sets the
 * layout, binds the views and sizes the window. Tapping the read area opens MainActivity with a
 * tab extra and closes the dialog.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.ui.activity.MainActivity;

public class RechargeSuccessfulDialog extends Dialog {

    private Context context;
    /**
     * Null until setDescription is called, and only copied into the view in onCreate.
     */
    private String description;

    @BindView(R.id.recharge_successful_desc_textView)
    LanguageTextView descTextView;
    @BindView(R.id.recharge_successful_read_layout)
    LinearLayout readLayout;

    public RechargeSuccessfulDialog(Context context) {
        this(context, 0);
    }

    public RechargeSuccessfulDialog(Context context, int themeResId) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_successful_layout);
        // Binding has to follow setContentView because the views are looked up in the dialog's
        // window.
        ButterKnife.bind(this);

        applyWindowLayout();
        setupReadButton();
        showDescription();
    }

    private void showDescription() {
        descTextView.setText(description);
    }

    private void setupReadButton() {
        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MainActivity.class);
                // Passes showTab = 1 as an int extra; the activity is started before the dialog is
                // dismissed.
                i.putExtra("showTab", 1);
                context.startActivity(i);
                dismiss();
            }
        });
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 85% of the display width, for example 1440 px gives 1224.
        params.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.85);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Offsets the centred dialog by -55 dp, converted through ScreenUtils.dipToPx.
        params.y = (int) ScreenUtils.dipToPx(context, -55);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    public RechargeSuccessfulDialog setDescription(String description) {
        // Returns this for chaining, and has to be called before the first show for the text to
        // appear.
        this.description = description;
        return this;
    }
}
