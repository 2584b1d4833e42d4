/*
 * Quick-adapter base that adds one optional listener, told whenever a row's view is attached to or
 * detached from the window, after the library's own handling in the super call.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseRecordAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemAttachListener listener;

    public BaseRecordAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setItemAttachListener(ItemAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // With no listener set, attach and detach only do the library's work.
        if (listener != null) {
            listener.onItemAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(K holder) {
        super.onViewDetachedFromWindow(holder);
        if (listener != null) {
            listener.onItemDetached(holder);
        }
    }

    public interface ItemAttachListener {
        void onItemAttached(BaseViewHolder holder);

        void onItemDetached(BaseViewHolder holder);
    }
}
