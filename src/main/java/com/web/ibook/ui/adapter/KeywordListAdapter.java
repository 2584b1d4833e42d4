/*
 * Shows each keyword string through a KeywordViewHolder.
 */
package com.web.ibook.ui.adapter;

public class KeywordListAdapter extends BaseAdapter<String> {

    @Override
    protected AdapterItem<String> createItem(int type) {
        return new KeywordViewHolder();
    }
}
