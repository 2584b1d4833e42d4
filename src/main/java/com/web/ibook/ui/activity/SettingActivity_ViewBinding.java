/*
 * Connects SettingActivity's annotated fields and click handler to the views inside source, and
 * undoes that in unbind. The constructor looks up each id with Butter Knife's required-view
 * helpers, which throw when an id is missing or has the wrong type. Clicks on auto_sub_layout are
 * routed through a debouncing listener to onAutoSubSettingAction.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View autoSubLayoutView;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.toggleBtn = Utils.findRequiredViewAsType(source, R.id.toggle_btn, "field 'toggleBtn'", SwitchCompat.class);
        target.signToggleBtn = Utils.findRequiredViewAsType(source, R.id.sign_toggle_btn, "field 'signToggleBtn'", SwitchCompat.class);
        target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.auto_sub_layout, "method 'onAutoSubSettingAction'");
        autoSubLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAutoSubSettingAction();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling fields twice. The
        // click listener is also removed, so the row no longer calls into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toggleBtn = null;
        target.signToggleBtn = null;
        target.signLayout = null;

        autoSubLayoutView.setOnClickListener(null);
        autoSubLayoutView = null;
    }
}
