/*
 * Connects ClassifyDetailActivity's annotated fields to its inflated layout and resources. The
 * constructor looks up each view by id in the given root and casts it to the field's type. It then
 * fills the title array and the two indicator colors from the root's context. unbind nulls the six
 * view fields so the activity stops holding its views, and leaves the string array and colors in
 * place.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ClassifyDetailActivity_ViewBinding implements Unbinder {
    private ClassifyDetailActivity target;

    public ClassifyDetailActivity_ViewBinding(ClassifyDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another type, so a renamed or removed view fails here at bind
        // time.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.ClassifyDetail_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookClassify, "field 'viewPager'", ViewPager.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
        target.classifyAdAction = Utils.findRequiredViewAsType(source, R.id.classify_ad_action, "field 'classifyAdAction'", FrameLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        target.bookClassifyTitle = res.getStringArray(R.array.book_classify_title);

        // ContextCompat.getColor resolves the color against the context's theme on newer platforms
        // and falls back to Resources.getColor on older ones.
        target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
        target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
    }

    @Override
    public void unbind() {
        ClassifyDetailActivity target = this.target;
        // A second unbind call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
        target.mBack = null;
        target.mTitle = null;
        target.mSearch = null;
        target.classifyAdAction = null;
    }
}
