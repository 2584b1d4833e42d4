package com.web.ibook.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * createView must run before findView or getContext. Until then both the view and the context
 * are null.
 */
public abstract class BaseViewHolder<T> implements AdapterItem<T> {

    private View itemView;
    private Context context;

    @Override
    public View createView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(), parent, false);
        context = parent.getContext();
        return itemView;
    }

    protected <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return context;
    }

    protected abstract int getLayoutId();

    /**
     * Does nothing by default. BaseAdapter calls it on every row click.
     */
    @Override
    public void recycle() {
    }
}
