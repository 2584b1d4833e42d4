/*
 * Shows a type-3 section as one large entry on the left and two smaller entries stacked on the
 * right, each with a cover, title and summary. Taps go through openDetail. openDetail logs
 * analytics events, then opens the special-topic screen for special entries, or fetches the book's
 * details and opens the reader for all others. The fetched book and its collected flag are stored
 * in fields shared by every row this delegate binds. startReadActivity then passes them on through
 * BookManager and a bundle.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeftBookItemDelegate extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    /**
     * Prefix for the analytics "BookFrom" value and the reader's book_from extra.
     */
    private String pageName;

    /**
     * Set by the latest successful book-info response: true when a local copy of the book exists.
     */
    private boolean collected = false;
    /**
     * The book handed to BookManager before the reader starts. Each successful response replaces
     * it.
     */
    private CollBook collBook;

    public LeftBookItemDelegate(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_left;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        // Sections of any other type are skipped without touching the row.
        if (item.getType() != 3) return;

        List<BookCityEntity.DataBean.DetailBean> detail = item.getDetail();
        // Needs at least three entries; extra entries beyond the third are ignored.
        if (detail.size() < 3) return;

        NavigationLayout layout = helper.getView(R.id.navigationLayout_page_left);
        layout.setLeftText(item.getLabel());

        // The left cover uses ic_book_loading, and the two right covers use ic_h_loading.
        BookCityEntity.DataBean.DetailBean leftData = detail.get(0);
        ImageView leftBookImage = helper.getView(R.id.left_bookImage_imageView);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + leftData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(leftBookImage);
        // When is_special is 1, the subtitle is shown trimmed. Otherwise the description is shown
        // with every whitespace character stripped, so "Two  words" shows as "Twowords".
        if (leftData.getIs_special() == 1) {
            helper.setText(R.id.left_bookName_textView, leftData.getName().trim())
                    .setText(R.id.left_about_textView, leftData.getSubtitle().trim());
        } else  {
            helper.setText(R.id.left_bookName_textView, leftData.getName().trim())
                    .setText(R.id.left_about_textView, leftData.getDescription().replaceAll("\\s*", ""));
        }
        // Only the cover image takes the tap here, and the lambda captures this bind's row
        // position.
        leftBookImage.setOnClickListener(v -> onLeftClick(helper,  leftData, position, v));
        // Called on every bind, so scrolling a row back into view reports its entries again.
        RecommendManager.reportShow(leftData.getId());
        
        BookCityEntity.DataBean.DetailBean rightTopData = detail.get(1);
        ImageView rightTopBookImage = helper.getView(R.id.right_bookImage_top_imageView);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + rightTopData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(rightTopBookImage);
        if (rightTopData.getIs_special() == 1) {
            helper.setText(R.id.right_bookName_top_textView, rightTopData.getName().trim())
                    .setText(R.id.right_about_top_textView, rightTopData.getSubtitle().trim());
        } else  {
            helper.setText(R.id.right_bookName_top_textView, rightTopData.getName().trim())
                    .setText(R.id.right_about_top_textView, rightTopData.getDescription().replaceAll("\\s*", ""));
        }
        rightTopBookImage.setOnClickListener(v -> onRightTopClick(helper, rightTopData, position, v));
        RecommendManager.reportShow(rightTopData.getId());

        BookCityEntity.DataBean.DetailBean rightBottomData = detail.get(2);
        ImageView rightBottomBookImage = helper.getView(R.id.right_bookImage_down_imageView);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + rightBottomData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(rightBottomBookImage);
        if (rightBottomData.getIs_special() == 1) {
            helper.setText(R.id.right_bookName_down_textView, rightBottomData.getName().trim())
                    .setText(R.id.right_about_down_textView, rightBottomData.getSubtitle().trim());
        } else  {
            helper.setText(R.id.right_bookName_down_textView, rightBottomData.getName().trim())
                    .setText(R.id.right_about_down_textView, rightBottomData.getDescription().replaceAll("\\s*", ""));
        }
        rightBottomBookImage.setOnClickListener(v -> onRightBottomClick(helper, rightBottomData, position, v));
        RecommendManager.reportShow(rightBottomData.getId());
    }


    private void onLeftClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean leftData, int position, View v) {
        openDetail(helper, leftData, position);
    }

    private void onRightTopClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean rightTopData, int position, View v) {
        openDetail(helper, rightTopData, position);
    }

    private void onRightBottomClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean rightBottomData, int position, View v) {
        openDetail(helper, rightBottomData, position);
    }

    private void openDetail(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("BookName", detailBean.getName());
        // With pageName "Home" and position 4, this gives "Home—Left-4".
        map.put("BookFrom", pageName + "—Left-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("stat_to_book_detail_position", map);
        // Special entries open their topic screen directly. Other entries start the asynchronous
        // fetch that leads to the reader.
        if (detailBean.getIs_special() == 1) {
            // Uses the same map as the position event, so this event also carries the position.
            AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_special_detail", map);
            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            intent.putExtra("specail_id", detailBean.getId());
            intent.putExtra("specail_title", detailBean.getName());
            helper.itemView.getContext().startActivity(intent);
        } else {
            // Logs the read event before the fetch, so it is recorded even when the request fails.
            AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_book_read", map);
            fetchBookInfo(helper, detailBean.getId());
        }
        // Runs right after the fetch starts, without waiting for the response, in both branches.
        RecommendManager.reportDetailShow(detailBean.getId());
    }

    /**
     * Runs asynchronously. A failed request shows the error toast.
     */
    private void fetchBookInfo(BaseViewHolder helper, String bookId) {
        // The bookInfo request is composed with the project's scheduler transformer. onSuccess and
        // onError below receive the outcome.
        HttpManager.getInstance().createService(BookService.class).bookInfo(bookId)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {

                    @Override
                    protected void onSuccess(Object data) {
                        // The cast assumes the success payload is a BookDetailEntity.
                        onBookInfo((BookDetailEntity) data);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtil.showToast(R.string.get_detail_error);
                    }

                    protected void onBookInfo(BookDetailEntity entity) {

                        BookDetailEntity.DataBean dataBean = entity.getData();

                        // If data, name or id is missing, the error toast shows and nothing opens.
                        if (dataBean == null || dataBean.getName() == null || dataBean.getId() == null) {
                            ToastUtil.showToast(R.string.get_detail_error);
                            return;
                        }
                        if (dataBean != null) {
                            // A locally stored book wins and sets collected. Otherwise the
                            // server's CollBook is used with collected false.
                            collBook = CollBookRepository.getInstance().getCollBook(dataBean.getId());
                            if (collBook == null) {
                                collected = false;
                                collBook = dataBean.getCollBookBean();
                            } else {
                                collected = true;
                            }
                            // Must follow the field assignments above, because startReadActivity
                            // reads collBook and collected.
                            startReadActivity(helper);
                        }
                    }
                });
    }

    private void startReadActivity(BaseViewHolder helper) {
        Intent intent = new Intent(helper.itemView.getContext(), ReadActivity.class);
        // The reader gets the book from the BookManager singleton, so it must be set before the
        // activity starts.
        BookManager.getInstance().setCollBook(collBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        // No position here, so pageName "Home" gives "Home—Left-".
        bundle.putString("book_from", pageName + "—Left-");
        intent.putExtras(bundle);
        helper.itemView.getContext().startActivity(intent);
    }
}
