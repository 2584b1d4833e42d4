/*
 * Base for tab fragments: it inflates the subclass layout, binds its views with ButterKnife and
 * reports page start and end to analytics. A tab counts as shown only while it is both resumed and
 * visible to the user. Each lifecycle callback therefore reports only when the other condition
 * already holds. Only three subclasses, matched by simple class name, are tracked.
 */
package com.web.ibook.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.widget.LoadingDialog;

public abstract class StatsTabFragment extends Fragment {

    private boolean userVisible = false;
    Unbinder unbinder;
    private LoadingDialog loadingDialog;

    private final String bookShelfTag = "BookShelfFragment";
    private final String bookCityTag = "BookCityFragment";
    private final String mineTag = "MineFragment";

    /**
     * Matching is on the simple class name, so renaming one of those subclasses stops its
     * tracking.
     */
    public boolean isTrackedTab(String tag) {
        return bookShelfTag.equals(tag) || bookCityTag.equals(tag) || mineTag.equals(tag);
    }

    public void reportShown() {

        String tag = getClass().getSimpleName();
        if (!isTrackedTab(tag)) {
            return;
        }
        AnalyticsTracker.getInstance(getContext()).startPage(tag);
    }

    public void reportHidden() {

        String tag = getClass().getSimpleName();
        if (!isTrackedTab(tag)) {
            return;
        }
        AnalyticsTracker.getInstance(getContext()).endPage(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            reportShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden is reported only for a tab still marked visible: a hidden tab reported it when
        // its hint went false, and one never shown has no start to end.
        if (userVisible) {
            reportHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Before resume, onResume reports the start later; while paused, onPause has already
            // reported the end.
            if (isResumed()) {
                reportShown();
            }
        } else {
            if (isResumed()) {
                reportHidden();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Needs onCreateView to have run. Hiding the dialog here keeps it from outliving the view.
        unbinder.unbind();
        hideLoading();
    }

    @Override
    public void onViewCreated(View container, Bundle savedInstanceState) {
        super.onViewCreated(container, savedInstanceState);
        initViews();
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected void showLoading() {
        // Created once and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
