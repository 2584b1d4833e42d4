/*
 * Shows a centered rules dialog with scrollable text that closes when ruleView is tapped. A
 * resource id passed at construction replaces ruleContent's text. With the one-argument
 * constructor, the layout's own text stays.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.qingyan.purchase.R;

public class RuleDialog extends Dialog{

    private Context context;

    @BindView(R.id.rule_View)
    TextView ruleView;

    @BindView(R.id.rule_content)
    TextView ruleContent;
    /**
     * -1 means no text resource; onCreate sets text only for values above -1.
     */
    private int contentResId=-1;

    public RuleDialog(Context context,int resId){
        super(context, R.style.CommonDialog);
        this.context = context;
        this.contentResId=resId;
    }

    public RuleDialog(Context context){
        this(context,-1);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule_layout);
        ButterKnife.bind(this);

        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setupWindow();
        // ScrollingMovementMethod lets ruleContent scroll text that is longer than its height
        // inside the fixed-size window.
        ruleContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (contentResId>-1){
            ruleContent.setText(contentResId);
        }

    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90% of the screen and height is 1.3 times that. For a 1080 px screen, the
        // window is 972 px wide and 972 × 1.3 = 1263.6, cast to 1263 px high.
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.9;
        lp.width = (int) width;
        lp.height = (int) (width * 1.3);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

    }

}
