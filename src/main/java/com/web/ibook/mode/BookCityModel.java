/*
 * Loads the book-city page for a gender and drives two views, a loading layout and an error
 * layout. initData subscribes to the request. On a result it hides the loading layout and either
 * hands a non-empty data list to the BookCityView or shows the error layout. onDestroy cancels the
 * observer and drops the view reference.
 */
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
        // A user retry shows the loading view and hides the error view.
        if (isClick)
            switchPage(View.VISIBLE, View.GONE);
        mRxObserver = new RxObserver<BookCityEntity>() {
            @Override
            protected void onError(String errorMsg) {
                // cityView is null after onDestroy, so a late result skips this callback but still
                // changes the layout visibility.
                if (cityView != null)
                    cityView.onLoadError();
                switchPage(View.GONE, View.VISIBLE);
            }

            @Override
            protected void onSuccess(BookCityEntity bookCityEntity) {
                // One of the two branches below always overwrites this visibility.
                switchPage(View.GONE, View.VISIBLE);
                List<BookCityEntity.DataBean> data = bookCityEntity.getData();
                // A null or empty list counts as a failure, the same as a network error.
                if (data != null && data.size() > 0) {
                    switchPage(View.GONE, View.GONE);
                    cityView.onDataLoaded(data);
                } else {
                    if (cityView != null)
                        cityView.onLoadError();
                    switchPage(View.GONE, View.VISIBLE);
                }
            }
        };
        HttpManager.getInstance().createService(BookService.class).getBookCityInfo(gender)
                .compose(RxSchedulers.
                        getInstance().
                        <BookCityEntity>getSchedulersTransformer()).
                subscribe(mRxObserver);
    }

    private void switchPage(int loadingLayoutVisibility, int errorLayoutVisibility) {
        loadingLayout.setVisibility(loadingLayoutVisibility);
        errorLayout.setVisibility(errorLayoutVisibility);
    }

    /**
     * Nulling cityView means the callbacks guarded by a null check no longer reach the view.
     */
    public void onDestroy() {
        if (mRxObserver != null)
            mRxObserver.onCancel();
        cityView = null;
    }

}
