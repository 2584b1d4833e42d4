/*
 * Shows a type-6 section as a grid of four or eight covers with names, and opens the reader
 * directly when a cover is tapped. convert fills the top row from entries 0–3, and fills the
 * bottom row from entries 4–7 only when at least eight entries exist. Each cover's handler calls
 * openReader. openReader logs an event, asks the server for the book's details and reports the
 * detail view. When the response arrives, the delegate prefers a locally stored copy of the book.
 * It writes the chosen book and its collected flag into fields shared by every row this delegate
 * binds, and startReadActivity then passes them to BookManager and the reader screen.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.api.BookService;
import com.web.ibook.login.BookManager;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridBookItemDelegate extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    /**
     * Written by the latest successful book-info response and read by startReadActivity. It is
     * true when the book was found in local storage and false when the server's copy is used.
     */
    private boolean collected = false;
    /**
     * The book handed to BookManager just before the reader opens. Each successful response
     * replaces it, whichever row was tapped.
     */
    private CollBook collBook;

    /**
     * Prefix for the analytics "BookFrom" value and the reader's book_from extra.
     */
    private String pageName;

    public GridBookItemDelegate(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_grid;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        // Skips binding when the section's type is not the one this delegate serves.
        if (item.getType() != 6) return;

        List<BookCityEntity.DataBean.DetailBean> detail = item.getDetail();
        // With fewer than four entries convert returns at once, leaving the row's views and the
        // second row's visibility as they were.
        if (detail.size() < 4) return;

        NavigationLayout layout = helper.getView(R.id.navigationLayout_page_grid);
        layout.setLeftText(item.getLabel());

        // A first guess that the checks below can undo. With six entries the second row is made
        // visible here, then hidden again because 6 < 8, so only eight or more entries leave it
        // showing.
        if (detail.size() > 4) {
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
        }
        // 加载第一个
        BookCityEntity.DataBean.DetailBean firstData = detail.get(0);
        // The top row uses the first to fourth view ids ending in _1; the bottom row repeats them
        // with _2.
        ImageView firstBookImage = helper.getView(R.id.extract_horizontal_first_imageView_1);
        TextView firstBookName = helper.getView(R.id.extract_horizontal_first_textView_1);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + firstData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(firstBookImage);
        firstBookName.setText(firstData.getName());
        // Only the cover image is clickable; the name text gets no listener. The lambda captures
        // the row position, not the slot index.
        firstBookImage.setOnClickListener(v -> onFirstClick(helper, firstData, position, v));
        // Each bound cover is reported as shown, so a rebound row reports all its covers again.
        RecommendManager.reportShow(firstData.getId());

        // 加载第二个
        BookCityEntity.DataBean.DetailBean secondData = detail.get(1);
        ImageView secondBookImage = helper.getView(R.id.extract_horizontal_second_imageView_1);
        TextView secondBookName = helper.getView(R.id.extract_horizontal_second_textView_1);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + secondData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(secondBookImage);
        secondBookName.setText(secondData.getName());
        secondBookImage.setOnClickListener(v -> onSecondClick(helper, secondData, position, v));
        RecommendManager.reportShow(secondData.getId());

        // 加载第三个
        BookCityEntity.DataBean.DetailBean thirdData = detail.get(2);
        ImageView thirdBookImage = helper.getView(R.id.extract_horizontal_third_imageView_1);
        TextView thirdBookName = helper.getView(R.id.extract_horizontal_third_textView_1);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + thirdData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(thirdBookImage);
        thirdBookName.setText(thirdData.getName());
        thirdBookImage.setOnClickListener(v -> onThirdClick(helper, thirdData, position, v));
        RecommendManager.reportShow(thirdData.getId());

        // 加载第四个
        BookCityEntity.DataBean.DetailBean fourthData = detail.get(3);
        ImageView fourthBookImage = helper.getView(R.id.extract_horizontal_fourth_imageView_1);
        TextView fourthBookName = helper.getView(R.id.extract_horizontal_fourth_textView_1);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + fourthData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(fourthBookImage);
        fourthBookName.setText(fourthData.getName());
        fourthBookImage.setOnClickListener(v -> onFourthClick(helper, fourthData, position, v));
        RecommendManager.reportShow(fourthData.getId());

        // Only entries 4 to 7 are bound here; any entries past the eighth are ignored.
        if (detail.size() < 8) {
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
        } else {
            // 加载第五个
            BookCityEntity.DataBean.DetailBean fifthData = detail.get(4);
            ImageView fifthBookImage = helper.getView(R.id.extract_horizontal_first_imageView_2);
            TextView fifthBookName = helper.getView(R.id.extract_horizontal_first_textView_2);
            Glide.with(helper.itemView.getContext())
                    .load(ApiConstants.IMAGE_BASE_URL + fifthData.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                    .into(fifthBookImage);
            fifthBookName.setText(fifthData.getName());
            fifthBookImage.setOnClickListener(v -> onFifthClick(helper, fifthData, position, v));
            RecommendManager.reportShow(fifthData.getId());

            // 加载第六个
            BookCityEntity.DataBean.DetailBean sixthData = detail.get(5);
            ImageView sixthBookImage = helper.getView(R.id.extract_horizontal_second_imageView_2);
            TextView sixthBookName = helper.getView(R.id.extract_horizontal_second_textView_2);
            Glide.with(helper.itemView.getContext())
                    .load(ApiConstants.IMAGE_BASE_URL + sixthData.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                    .into(sixthBookImage);
            sixthBookName.setText(sixthData.getName());
            sixthBookImage.setOnClickListener(v -> onSixthClick(helper, sixthData, position, v));
            RecommendManager.reportShow(sixthData.getId());

            // 加载第七个
            BookCityEntity.DataBean.DetailBean seventhData = detail.get(6);
            ImageView seventhBookImage = helper.getView(R.id.extract_horizontal_third_imageView_2);
            TextView seventhBookName = helper.getView(R.id.extract_horizontal_third_textView_2);
            Glide.with(helper.itemView.getContext())
                    .load(ApiConstants.IMAGE_BASE_URL + seventhData.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                    .into(seventhBookImage);
            seventhBookName.setText(seventhData.getName());
            seventhBookImage.setOnClickListener(v -> onSeventhClick(helper, seventhData, position, v));
            RecommendManager.reportShow(seventhData.getId());

            // 加载第八个
            BookCityEntity.DataBean.DetailBean eighthData = detail.get(7);
            ImageView eighthBookImage = helper.getView(R.id.extract_horizontal_fourth_imageView_2);
            TextView eighthBookName = helper.getView(R.id.extract_horizontal_fourth_textView_2);
            Glide.with(helper.itemView.getContext())
                    .load(ApiConstants.IMAGE_BASE_URL + eighthData.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                    .into(eighthBookImage);
            eighthBookName.setText(eighthData.getName());
            eighthBookImage.setOnClickListener(v -> onEighthClick(helper, eighthData, position, v));
            RecommendManager.reportShow(eighthData.getId());

        }

    }

    private void onFirstClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        // All eight slot handlers do the same thing: they pass the entry's id and name to
        // openReader and ignore the clicked view.
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void onSecondClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void onThirdClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void onFourthClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void onFifthClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void onSixthClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void onSeventhClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void onEighthClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View v) {
        openReader(helper, data.getId(), data.getName(), position);
    }

    private void openReader(BaseViewHolder helper, String bookId, String bookName, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("BookName", bookName);
        // With pageName "Home" and row position 2, this gives "Home—Grid-2". The value is the same
        // whichever of the eight covers was tapped.
        map.put("BookFrom", pageName + "—Grid-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_book_read", map);
        // The request runs asynchronously. reportDetailShow on the next line therefore runs at
        // once, even if the request later fails and no reader opens.
        fetchBookInfo(helper, bookId);
        RecommendManager.reportDetailShow(bookId);
    }

    /**
     * Runs asynchronously. A failed request shows the error toast and opens nothing.
     */
    private void fetchBookInfo(BaseViewHolder helper, String bookId) {
        // The Retrofit-style service call is composed with the project's scheduler transformer
        // before it is subscribed to. Results arrive in the observer callbacks below.
        HttpManager.getInstance().createService(BookService.class).bookInfo(bookId)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {

                    @Override
                    protected void onSuccess(Object data) {
                        // The cast assumes bookInfo always delivers a BookDetailEntity. Any other
                        // type would throw ClassCastException here.
                        onBookInfo((BookDetailEntity) data);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtil.showToast(R.string.get_detail_error);
                    }

                    protected void onBookInfo(BookDetailEntity entity) {

                        BookDetailEntity.DataBean dataBean = entity.getData();

                        // If data, name or id is missing, the error toast shows and the reader
                        // does not open.
                        if (dataBean == null || dataBean.getName() == null || dataBean.getId() == null) {
                            ToastUtil.showToast(R.string.get_detail_error);
                            return;
                        }
                        if (dataBean != null) {
                            // A locally stored book with the same id is used and marked collected.
                            // Otherwise the server's CollBook is used with collected false.
                            collBook = CollBookRepository.getInstance().getCollBook(dataBean.getId());
                            if (collBook == null) {
                                collected = false;
                                collBook = dataBean.getCollBookBean();
                            } else {
                                collected = true;
                            }
                            // startReadActivity reads the collBook and collected fields that were
                            // just set, so this call must come after they are assigned.
                            startReadActivity(helper);
                        }
                    }
                });
    }

    private void startReadActivity(BaseViewHolder helper) {
        Intent intent = new Intent(helper.itemView.getContext(), ReadActivity.class);
        // The book reaches the reader through the BookManager singleton rather than the intent, so
        // this call must come before startActivity.
        BookManager.getInstance().setCollBook(collBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        // Unlike the analytics value, this omits the position; pageName "Home" gives "Home—Grid-".
        bundle.putString("book_from", pageName + "—Grid-");
        intent.putExtras(bundle);
        helper.itemView.getContext().startActivity(intent);
    }
}
