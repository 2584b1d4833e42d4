/*
 * Multi-type adapter for manual entries. Each entry's own type value is its view type, and rows
 * are drawn by a title, a content and a divider delegate, each built with the context.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import android.content.Context;

import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.bookcity.MultiTypeAdapter;
import com.web.ibook.ui.manual.ManualContentDelegate;
import com.web.ibook.ui.manual.ManualDividerDelegate;
import com.web.ibook.ui.manual.ManualTitleDelegate;

import java.util.List;

public class ManualAdapter extends MultiTypeAdapter<E_USER_MANUAL, BaseViewHolder> {
    private Context context;

    public ManualAdapter(Context context, List<E_USER_MANUAL> data) {
        super(data);
        // Assigned before setupProviders because registerProviders passes context into every
        // delegate.
        this.context = context;
        setupProviders();
    }

    @Override
    protected int getItemType(E_USER_MANUAL item) {
        return item.getType();
    }

    @Override
    public void registerProviders() {
        providers.registerProvider(new ManualTitleDelegate(context));
        providers.registerProvider(new ManualContentDelegate(context));
        providers.registerProvider(new ManualDividerDelegate(context));
    }
}
