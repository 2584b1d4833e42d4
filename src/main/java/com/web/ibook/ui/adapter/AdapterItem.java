package com.web.ibook.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a list: it builds its view, finds its child views once, then fills them for each
 * item.
 */
public interface AdapterItem<T> {

    /**
     * get the layout view
     */
    View createView(ViewGroup parent);

    /**
     * bind the views id
     */
    void bindViews();

    /**
     * bind the views content
     */
    void bind(T model, int pos);

    /**
     * recycle self
     */
    void recycle();
}
