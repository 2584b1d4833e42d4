package com.web.ibook.mode;

import android.view.View;

import com.web.ibook.api.BookService;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.listener.BookCityView;

import java.util.List;

public class BookCityModel {

    private RxObserver mRxObserver;
    private BookCityView cityView;
    private View loadingLayout;
    private View errorLayout;

    public BookCityModel(BookCityView cityView, View errorLayout, View loadingLayout) {
        this.cityView = cityView;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
    }


    public void initData(boolean isClick, String gender) {
        // A user retry shows the loading view and hides the error view. 0 and 8 are View.VISIBLE
        // and View.GONE.
        if (isClick)
            SwitchPage(0, 8);
        mRxObserver = new RxObserver<BookCityEntity>() {
            @Override
            protected void onError(String errorMsg) {
                if (cityView != null)
                    cityView.onLoadError();
                SwitchPage(8, 0);
            }

            @Override
            protected void onSuccess(BookCityEntity bookCityEntity) {
                // Loading is hidden first. A non-empty list then hides the error view too, while a
                // null or empty list counts as a failure.
                SwitchPage(8, 0);
                List<BookCityEntity.DataBean> data = bookCityEntity.getData();
                if (data != null && data.size() > 0) {
                    SwitchPage(8, 8);
                    cityView.onDataLoaded(data);
                } else {
                    if (cityView != null)
                        cityView.onLoadError();
                    SwitchPage(8, 0);
                }
            }
        };
        HttpManager.getInstance().createService(BookService.class).getBookCityInfo(gender)
                .compose(RxSchedulers.
                        getInstance().
                        <BookCityEntity>getSchedulersTransformer()).
                subscribe(mRxObserver);
    }

    private void SwitchPage(int loadingLayoutVisibility, int errorLayoutVisibility) {
        loadingLayout.setVisibility(loadingLayoutVisibility);
        errorLayout.setVisibility(errorLayoutVisibility);
    }

    /**
     * Cancels the pending request and drops the view, which the error path checks for null.
     */
    public void onDestroy() {
        if (mRxObserver != null)
            mRxObserver.onCancel();
        cityView = null;
    }

}
