/*
 * Connects PayBillingActivity's annotated fields to views found under a root view and routes
 * clicks of the seven purchase views to onViewClicked. The constructor looks up each required
 * view, casts it to the field's type and stores it on the target. For each clickable view it also
 * keeps its own reference, so unbind can later remove the listener. unbind clears every target
 * field, detaches those listeners and drops the target, so it can run only once.
 */
package com.web.ibook.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.LanguageTextView;

public class PayBillingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    private PayBillingActivity target;
    /**
     * One reference per clickable view, kept only so unbind can remove its listener.
     */
    private View viewPurchase099Sale;
    private View viewPurchase499;
    private View viewPurchase999;
    private View viewPurchase1999;
    private View viewPurchase2999;
    private View viewPurchase4999;
    private View viewPurchase1999Sale;

    public PayBillingActivity_ViewBinding(PayBillingActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.retry_bug = Utils.findRequiredViewAsType(source, R.id.novel_purchase_retry_bug, "field 'retry_bug'", LanguageTextView.class);
        // The view is fetched first, then cast, because the same object is needed both for the
        // field and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.novel_purchase_9_99_layout, "field 'novel_purchase_9_99_layout' and method 'onViewClicked'");
        target.novel_purchase_9_99_layout = Utils.castView(view, R.id.novel_purchase_9_99_layout, "field 'novel_purchase_9_99_layout'", ConstraintLayout.class);
        viewPurchase999 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, and each tier calls the
        // same onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.novel_purchase_4_99_layout, "field 'novel_purchase_4_99_layout' and method 'onViewClicked'");
        target.novel_purchase_4_99_layout = Utils.castView(view, R.id.novel_purchase_4_99_layout, "field 'novel_purchase_4_99_layout'", ConstraintLayout.class);
        viewPurchase499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.novel_purchase_19_99_layout, "field 'novel_purchase_19_99_layout' and method 'onViewClicked'");
        target.novel_purchase_19_99_layout = Utils.castView(view, R.id.novel_purchase_19_99_layout, "field 'novel_purchase_19_99_layout'", ConstraintLayout.class);
        viewPurchase1999 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.novel_purchase_29_99_layout, "field 'novelPurchase_29_99_layout' and method 'onViewClicked'");
        target.novelPurchase_29_99_layout = Utils.castView(view, R.id.novel_purchase_29_99_layout, "field 'novelPurchase_29_99_layout'", ConstraintLayout.class);
        viewPurchase2999 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.novel_purchase_49_99_layout, "field 'novelPurchase_49_99_layout' and method 'onViewClicked'");
        target.novelPurchase_49_99_layout = Utils.castView(view, R.id.novel_purchase_49_99_layout, "field 'novelPurchase_49_99_layout'", ConstraintLayout.class);
        viewPurchase4999 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The 0.99 and 19.99 sale views are ImageViews, not layouts, but they are bound and
        // clicked the same way.
        view = Utils.findRequiredView(source, R.id.novel_purchase_0_99_layout_sale, "field 'novelPurchase_0_99_layout_sale' and method 'onViewClicked'");
        target.novelPurchase_0_99_layout_sale = Utils.castView(view, R.id.novel_purchase_0_99_layout_sale, "field 'novelPurchase_0_99_layout_sale'", ImageView.class);
        viewPurchase099Sale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.novel_purchase_19_99_layout_sale, "field 'novelPurchase_19_99_layout_sale' and method 'onViewClicked'");
        target.novelPurchase_19_99_layout_sale = Utils.castView(view, R.id.novel_purchase_19_99_layout_sale, "field 'novelPurchase_19_99_layout_sale'", ImageView.class);
        viewPurchase1999Sale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PayBillingActivity target = this.target;
        // A second call fails here because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.retry_bug = null;
        target.novel_purchase_9_99_layout = null;
        target.novel_purchase_4_99_layout = null;
        target.novel_purchase_19_99_layout = null;
        target.novelPurchase_29_99_layout = null;
        target.novelPurchase_49_99_layout = null;
        target.novelPurchase_0_99_layout_sale = null;
        target.novelPurchase_19_99_layout_sale = null;

        // Listeners are removed so these views no longer point back to the activity.
        viewPurchase999.setOnClickListener(null);
        viewPurchase999 = null;
        viewPurchase499.setOnClickListener(null);
        viewPurchase499 = null;
        viewPurchase1999.setOnClickListener(null);
        viewPurchase1999 = null;
        viewPurchase2999.setOnClickListener(null);
        viewPurchase2999 = null;
        viewPurchase4999.setOnClickListener(null);
        viewPurchase4999 = null;
        viewPurchase099Sale.setOnClickListener(null);
        viewPurchase099Sale = null;
        viewPurchase1999Sale.setOnClickListener(null);
        viewPurchase1999Sale = null;
    }
}
