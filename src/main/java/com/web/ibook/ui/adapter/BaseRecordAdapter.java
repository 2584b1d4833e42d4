package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecordAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter {

    private ItemClickListener listener;

    public BaseRecordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setAttachListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The base attach handling runs first, then the listener is told.
     */
    @Override
    public void a(BaseViewHolder holder) {
        super.a(holder);
        if (listener != null) {
            listener.onItemAttached(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast to K is unchecked under erasure, so it never fails at this point.
        a((K) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        handleDetached((K) holder);
    }


    /**
     * Base detach handling runs before the listener, in the same order as attach.
     */
    public void handleDetached(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (listener != null) {
            listener.onItemDetached(holder);
        }
    }

    public interface ItemClickListener {
        void onItemAttached(BaseViewHolder holder);

        void onItemDetached(BaseViewHolder holder);
    }
}
