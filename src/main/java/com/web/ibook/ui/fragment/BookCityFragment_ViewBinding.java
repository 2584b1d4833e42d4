/*
 * ButterKnife binding for BookCityFragment. The constructor looks up the four views in the
 * inflated layout and loads the title array and the two indicator colours from resources. unbind
 * clears only the view fields and forgets the target, so a second call throws
 * IllegalStateException.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookCityFragment_ViewBinding implements Unbinder {

    private BookCityFragment target;

    public BookCityFragment_ViewBinding(BookCityFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.book_city_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookClassify, "field 'viewPager'", ViewPager.class);
        target.mClassify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'mClassify'", ImageView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // The title array and the colours are read through the source view's context, so they come
        // from that context's current resources.
        target.bookCityTitle = resources.getStringArray(R.array.book_city_title);
        target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
        target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
    }

    @Override
    public void unbind() {
        BookCityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind fails fast instead of
        // touching views that were already released.
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
        target.mClassify = null;
        target.search = null;
    }
}
