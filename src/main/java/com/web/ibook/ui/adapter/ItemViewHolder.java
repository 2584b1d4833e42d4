/*
 * Pairs a RecyclerView row with the AdapterItem that built it, and calls bindViews once, after
 * createView has made the view.
 */
package com.web.ibook.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    public AdapterItem<T> item;
    public ItemViewHolder(View itemView, AdapterItem<T> item) {
        super(itemView);
        this.item = item;
        item.bindViews();
    }
}
