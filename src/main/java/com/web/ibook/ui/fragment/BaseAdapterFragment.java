/*
 * Abstract base for tab fragments that hold a LocalFileAdapter and report the start and end of
 * loading to a LoadListener.
 */
package com.web.ibook.ui.fragment;

import com.web.ibook.base.StatsTabFragment;
import com.web.ibook.ui.adapter.LocalFileAdapter;

public abstract class BaseAdapterFragment extends StatsTabFragment {
    protected LocalFileAdapter adapter;

    protected LoadListener listener;

    public interface LoadListener {
        void onLoadStart();

        void onLoadComplete(boolean isNull);
    }
}
