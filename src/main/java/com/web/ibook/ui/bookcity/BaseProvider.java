/*
 * Base for book-city row providers: each subclass supplies an item type, a layout id and a convert
 * binder. Click does nothing and long click returns false unless overridden.
 */
package com.web.ibook.ui.bookcity;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseProvider<T, V extends BaseViewHolder> {
    public List<T> data;
    public Context context;

    abstract public int getItemType();
    public void onItemClick(V helper, T item, int position) {

    }
    /**
     * Returning false leaves the long click unconsumed.
     */
    public boolean onItemLongClick(V helper, T item, int position) {
        return false;
    }
    abstract public void convert(V v, T data, int position);

    abstract public int getLayoutId();
}
