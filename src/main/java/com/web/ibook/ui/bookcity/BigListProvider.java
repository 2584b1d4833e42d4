/*
 * Binds the big-list row (type 7) of the book-city page from the first book of its entry: cover,
 * name, description, author, word count and a finished or serialized tag, then it reports the
 * impression. A row tap logs a to_book_read analytics event, reports a detail view and fetches the
 * book's details. On success it looks the book up in the collection repository, hands the CollBook
 * to BookManager and starts ReadActivity. The async callback writes collBook and collected, and
 * startReader reads them right after.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.BookManager;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.Map;

public class BigListProvider extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Reloaded from resources on every bind.
     */
    private String wordCountFormat;
    private String source;
    private CollBook collBook;
    /**
     * collBook and collected belong to the provider, not to a row, so the most recent detail
     * response decides what startReader sends.
     */
    private boolean collected = false;

    public BigListProvider(String source) {
        this.source = source;
    }

    @Override
    public void convert(BaseViewHolder helper, final BookCityEntity.DataBean item, final int position) {
        // An item of any other type leaves the holder as it was.
        if(item.getType() != 7)return;
        NavigationLayout navigationLayout = helper.getView(R.id.navigationLayout_big_list);
        LinearLayout bigListLayout = helper.getView(R.id.big_list_layout);
        // A null label hides the whole big-list layout; any non-null label, even an empty one,
        // shows it.
        String label = item.getLabel();
        if (label != null) {
            navigationLayout.setLeftText(label);
            bigListLayout.setVisibility(View.VISIBLE);
        } else {
            bigListLayout.setVisibility(View.GONE);
        }
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        // Only the first detail entry is displayed; later entries are ignored.
        final BookCityEntity.DataBean.DetailBean detailBean = item.getDetail().get(0);
        ImageView mMainImageView = helper.getView(R.id.extract_child_main_imageView);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + (detailBean.getCover()))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(mMainImageView);
        // The pattern \s* with an empty replacement removes every whitespace character from the
        // description, including inner spaces and line breaks, while name and author are only
        // trimmed at the ends.
        helper.setText(R.id.extract_child_bookName_textView,detailBean.getName().trim())
                .setText(R.id.extract_child_about_textView,detailBean.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView,detailBean.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView,String.format(wordCountFormat, detailBean.getWord_count() / 10000f));

        bindStatus(helper.getView(R.id.extract_child_stats_textView),detailBean);
        // The position is captured at bind time and only feeds the analytics source.
        helper.getView(R.id.list_root_layout).setOnClickListener(v -> onBookClick(helper, detailBean, position, v));
        // Runs on every bind, so a row scrolled back into view is reported again.
        RecommendManager.reportShow(detailBean.getId());
    }


    private void onBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean itemsBean, int position, View view) {
        openBook(helper, itemsBean.getId(), itemsBean.getName(),position);
    }

    /**
     * Only finished == 1 gets the finish tag; any other value is shown as serialized.
     */
    private void bindStatus(TextView status, BookCityEntity.DataBean.DetailBean data) {
        if (data.getFinished() == 1) {
            status.setText(R.string.finish);
            status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.common_h2));
            status.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {
            status.setText(R.string.serialize);
            status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.serial_tag_bg));
            status.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }

    /**
     * BookFrom joins source, "—bigList-" and the position: source "home" at position 3 gives
     * "home—bigList-3".
     */
    private void openBook(final BaseViewHolder helper, String bookId, String name,int position) {
        Map map = new HashMap();
        map.put("BookName",name);
        map.put("BookFrom",source+"—bigList-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_book_read",map);

        // The detail view is reported as soon as the request is sent, before any response.
        loadBookDetail(helper, bookId);
        RecommendManager.reportDetailShow(bookId);
    }

    //打开Book
    private void loadBookDetail(final BaseViewHolder helper, String bookId) {
        // The request is asynchronous, and the reader opens only on success. A failed request
        // shows the error toast and leaves the user on this screen.
        HttpManager.getInstance().createService(BookService.class).
                bookInfo(bookId)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object bookDetailEntity) {
                        handleBookDetail((BookDetailEntity) bookDetailEntity);
                    }

                    protected void handleBookDetail(BookDetailEntity mBookDetailBeanMessage) {
                        BookDetailEntity.DataBean bean = mBookDetailBeanMessage.getData();
                        // A response missing data, name or id is handled like a failed request and
                        // the reader does not open.
                        if (bean == null || bean.getName() == null || bean.getId() == null) {
                            ToastUtil.show(R.string.get_detail_error);
                            return;
                        }
                        if (bean != null) {
                            // A book already in the repository is used as stored and counts as
                            // collected; otherwise a new CollBook is built from the fetched
                            // details with collected false.
                            collBook = CollBookRepository.getInstance()
                                    .getCollBook(bean.getId());
                            if (collBook == null) {
                                //如果不在收藏的数据库中，那么就创建新的实体。
                                collBook = bean.getCollBookBean();
                                collected = false;
                            } else {
                                collected = true;
                            }
                            startReader(helper);
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtil.show(R.string.get_detail_error);
                    }
                });
    }

    private void startReader(final BaseViewHolder helper) {
        Intent intent = new Intent(helper.itemView.getContext(), ReadActivity.class);
        // The book reaches the reader through BookManager, not the intent, so it must be set
        // before startActivity; the extras carry only the collected flag and a source without the
        // position.
        BookManager.getInstance().setCollBook(collBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        bundle.putString("book_from",source+"—bigList-");
        intent.putExtras(bundle);
        helper.itemView.getContext().startActivity(intent);
    }

    @Override
    public int getItemType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_big_list_layout;
    }
}
