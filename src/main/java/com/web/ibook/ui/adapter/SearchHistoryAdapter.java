/*
 * List adapter that draws each search-history string as a SearchHistoryItem.
 */
package com.web.ibook.ui.adapter;

public class SearchHistoryAdapter extends BaseAdapter<String> {

    @Override
    protected AdapterItem<String> createItem(int viewType) {
        return new SearchHistoryItem();
    }
}
