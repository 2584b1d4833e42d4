/*
 * Multi-type adapter for manual ad entries. Each entry's own type value is its view type, and rows
 * are drawn by a title, a content and a divider delegate, each given the context.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import android.content.Context;

import com.web.ibook.entity.E_USER_MANUAL_AD;
import com.web.ibook.ui.bookcity.MultiTypeAdapter;
import com.web.ibook.ui.manual.ManualAdContentDelegate;
import com.web.ibook.ui.manual.ManualAdDividerDelegate;
import com.web.ibook.ui.manual.ManualAdTitleDelegate;

import java.util.List;

public class ManualAdAdapter extends MultiTypeAdapter<E_USER_MANUAL_AD, BaseViewHolder> {
    private Context context;

    public ManualAdAdapter(Context context, List<E_USER_MANUAL_AD> data) {
        super(data);
        // context is set before setupProviders because registerProviders passes it to each
        // delegate.
        this.context = context;
        setupProviders();
    }

    @Override
    protected int getItemType(E_USER_MANUAL_AD item) {
        return item.getType();
    }

    @Override
    public void registerProviders() {
        providers.registerProvider(new ManualAdTitleDelegate(context));
        providers.registerProvider(new ManualAdContentDelegate(context));
        providers.registerProvider(new ManualAdDividerDelegate(context));
    }
}
