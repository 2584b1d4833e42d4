/*
 * Fills NavigationLayout's three view fields from a source view and clears them again on unbind;
 * ButterKnife.bind finds it by the target class name plus _ViewBinding.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class NavigationLayout_ViewBinding implements Unbinder {

    private NavigationLayout target;

    public NavigationLayout_ViewBinding(NavigationLayout target, View source) {
        this.target = target;

        // Each lookup passes the field's name so ButterKnife's error message identifies it when
        // the id is missing or the view has a different type.
        target.leftTextTextView = Utils.findRequiredViewAsType(source, R.id.leftText_textView, "field 'leftTextTextView'", TextView.class);
        target.rightTextTextView = Utils.findRequiredViewAsType(source, R.id.rightText_textView, "field 'rightTextTextView'", TextView.class);
        target.leftIconImageView = Utils.findRequiredViewAsType(source, R.id.leftIcon_imageView, "field 'leftIconImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        NavigationLayout target = this.target;
        // A second unbind throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the layout's references to the bound views.
        target.leftTextTextView = null;
        target.rightTextTextView = null;
        target.leftIconImageView = null;
    }
}
