/*
 * Generic RecyclerView adapter that keeps its rows in its own list and hands each row's view to an
 * AdapterItem supplied by createItem. onCreateViewHolder asks the subclass for an item, lets the
 * item inflate the row, and wraps both in an ItemViewHolder. onBindViewHolder takes the item back
 * out of that holder and gives it the row's data. Clicks and long clicks go first to the optional
 * listener and then to the subclass hooks. When a row's view is attached to or detached from the
 * window, an optional visibility listener is told.
 */
package com.web.ibook.ui.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData and addData copy elements into this list with addAll, so later changes to a caller's
     * list are not seen here.
     */
    protected final List<T> data = new ArrayList<T>();
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener longClickListener;
    private OnItemVisibilityListener attachListener;

    public void setOnItemVisibilityListener(OnItemVisibilityListener listener) {
        this.attachListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem<T> item = createItem(viewType);
        View view = item.createView(parent);
        return new ItemViewHolder<>(view, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders come from onCreateViewHolder as ItemViewHolder unless a subclass changes how
        // they are created; any other holder is rejected rather than bound.
        if (!(holder instanceof ItemViewHolder)) {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }
        AdapterItem<T> item = ((ItemViewHolder<T>) holder).item;
        item.bind(getItem(position), position);

        // Both listeners are set again on every bind, and each captures the position and item of
        // that bind.
        holder.itemView.setOnClickListener(v -> handleItemClick(position, item, v));

        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(position, v));

    }

    /**
     * The listener runs first, then recycle is called on the item, then the onItemClicked hook
     * runs.
     */
    private void handleItemClick(int position, AdapterItem<T> item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
        item.recycle();
        onItemClicked(v, position);
    }

    /**
     * The result comes only from the listener. With no listener set it is false, which leaves the
     * long press unconsumed, and the onItemLongClicked hook runs either way.
     */
    private boolean handleItemLongClick(int position, View v) {
        boolean isConsumed = false;
        if (longClickListener != null) {
            isConsumed = longClickListener.onItemLongClick(v, position);
        }
        onItemLongClicked(v, position);
        return isConsumed;
    }

    protected abstract AdapterItem<T> createItem(int viewType);

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (attachListener != null) {
            attachListener.onItemVisible(holder);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (attachListener != null) {
            attachListener.onItemInvisible(holder);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void addData(List<T> data) {
        this.data.addAll(data);
        // The no-argument Handler uses the calling thread's Looper, so this method needs a thread
        // that has one. The items are in the list at once, but the refresh arrives with a later
        // message.
        new Handler().post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });

    }


    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list without making any notify call.
     */
    public void clear() {
        data.clear();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Empty hook for subclasses. It runs after the click listener and after the item's recycle.
     */
    protected void onItemClicked(View view, int position) {

    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    protected void onItemLongClicked(View view, int position) {

    }

    public interface OnItemVisibilityListener {
        void onItemVisible(RecyclerView.ViewHolder holder);

        void onItemInvisible(RecyclerView.ViewHolder holder);
    }

}
