/*
 * Binds the card-list row (type 21): three books from the entry's details, each with cover, name
 * and whitespace-free description, and an impression report per book. For each book, both its
 * author view and its card root lead to openBook. That logs a to_book_read event, reports a detail
 * view and fetches the details asynchronously. On success it looks the book up in the collection
 * repository, hands the CollBook to BookManager and starts ReadActivity. collBook and collected
 * are provider-wide fields written by the callback and read by startReader.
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
import com.web.ibook.widget.LanguageTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListProvider extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    private String wordCountFormat;
    /**
     * Prefix for the analytics BookFrom value and the book_from extra.
     */
    private String source;
    private CollBook collBook;
    /**
     * Shared by every row this provider binds; each successful detail response overwrites it
     * together with collBook before startReader runs.
     */
    private boolean collected = false;

    public CardListProvider(String source) {
        this.source = source;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        // Reloaded on every bind and never used afterwards in this class.
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        List<BookCityEntity.DataBean.DetailBean> itemsBeen = item.getDetail();
        // An entry with fewer than three books returns before any view is touched. With more than
        // three, only the first three are shown.
        if (itemsBeen.size() < 3) return;
        LanguageTextView mTextView = helper.getView(R.id.title);
        // A null or empty label hides the title view; a label shows it again on a recycled row.
        if (item.getLabel() != null && item.getLabel().length() > 0) {
            mTextView.setText(item.getLabel());
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
        /**
         * 第一个
         */
        final BookCityEntity.DataBean.DetailBean one = itemsBeen.get(0);
        ImageView mMainImage1 = helper.getView(R.id.extract_child_main_imageView_1);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + one.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(mMainImage1);
        // \s* with an empty replacement strips every whitespace character from the description;
        // the name is only trimmed.
        helper.setText(R.id.extract_child_bookName_textView_1,one.getName().trim())
                .setText(R.id.extract_child_about_textView_1,one.getDescription().replaceAll("\\s*", ""));
        // Tapping the author opens the book itself, the same as tapping the card. The row position
        // is shared by all three cards.
        helper.getView(R.id.extract_child_author_textView_1).setOnClickListener(view -> onFirstAuthorClick(helper, one, position, view));
        helper.getView(R.id.list_root_layout_1).setOnClickListener(view -> onFirstCoverClick(helper, one, position, view));
        // Reported on every bind, once for each of the three books.
        RecommendManager.reportShow(one.getId());
        /**
         * 第二个
         */
        final BookCityEntity.DataBean.DetailBean two = itemsBeen.get(1);
        ImageView mMainImage2 = helper.getView(R.id.extract_child_main_imageView_2);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + two.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(mMainImage2);
        helper.setText(R.id.extract_child_bookName_textView_2,two.getName().trim())
                .setText(R.id.extract_child_about_textView_2,two.getDescription().replaceAll("\\s*", ""));
        helper.getView(R.id.extract_child_author_textView_2).setOnClickListener(view -> onSecondAuthorClick(helper, two, position, view));
        helper.getView(R.id.list_root_layout_2).setOnClickListener(view -> onSecondCoverClick(helper, two, position, view));
        RecommendManager.reportShow(two.getId());
        /**
         * 第三个
         */
        final BookCityEntity.DataBean.DetailBean three = itemsBeen.get(2);
        ImageView mMainImage3 = helper.getView(R.id.extract_child_main_imageView_3);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + (three.getCover()))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(mMainImage3);
        helper.setText(R.id.extract_child_bookName_textView_3,three.getName().trim())
                .setText(R.id.extract_child_about_textView_3,three.getDescription().replaceAll("\\s*", ""));
        helper.getView(R.id.extract_child_author_textView_3).setOnClickListener(view -> onThirdAuthorClick(helper, three, position, view));
        helper.getView(R.id.list_root_layout_3).setOnClickListener(view -> onThirdCoverClick(helper, three, position, view));
        RecommendManager.reportShow(three.getId());
    }


    /**
     * All six click handlers forward the book's id and name and the row position to openBook, so
     * author and cover taps behave the same.
     */
    private void onFirstAuthorClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean itemsBean, int position, View view) {
        openBook(helper, itemsBean.getId(), itemsBean.getName(),position);
    }

    private void onFirstCoverClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean itemsBean, int position, View view) {
        openBook(helper, itemsBean.getId(), itemsBean.getName(),position);
    }

    private void onSecondAuthorClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean itemsBean, int position, View view) {
        openBook(helper, itemsBean.getId(), itemsBean.getName(),position);
    }

    private void onSecondCoverClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean itemsBean, int position, View view){
        openBook(helper, itemsBean.getId(), itemsBean.getName(),position);
    }

    private void onThirdAuthorClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean itemsBean, int position, View view) {
        openBook(helper, itemsBean.getId(), itemsBean.getName(),position);
    }

    private void onThirdCoverClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean itemsBean, int position, View view){
        openBook(helper, itemsBean.getId(), itemsBean.getName(),position);
    }
    /**
     * BookFrom joins source, "—CardList-" and the row position: source "home" at position 4 gives
     * "home—CardList-4" for any of the three books.
     */
    private void openBook(final BaseViewHolder helper, String bookId, String name,int position) {
        Map map = new HashMap();
        map.put("BookName",name);
        map.put("BookFrom",source+"—CardList-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_book_read",map);

        loadBookDetail(helper, bookId);
        // Reported as soon as the request is sent, before the response.
        RecommendManager.reportDetailShow(bookId);
    }

    //打开Book
    private void loadBookDetail(final BaseViewHolder helper, String bookId) {
        // The request is asynchronous, and the reader opens only on success. A failure shows the
        // error toast.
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
                        // Missing data, name or id shows the same error toast as a failed request,
                        // and the reader does not open.
                        if (bean == null || bean.getName() == null || bean.getId() == null) {
                            ToastUtil.show(R.string.get_detail_error);
                            return;
                        }
                        if (bean != null) {
                            // A book found in the repository is reused and counts as collected;
                            // otherwise a new CollBook comes from the fetched details with
                            // collected false.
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
        // Must be set before startActivity, because the intent carries only the collected flag and
        // book_from.
        BookManager.getInstance()
                .setCollBook(collBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        // The book_from tag here is "—List-", not the "—CardList-" used in the analytics event,
        // and it has no position.
        bundle.putString("book_from",source+"—List-");
        intent.putExtras(bundle);
        helper.itemView.getContext().startActivity(intent);
    }

    @Override
    public int getItemType() {
        // Must match the type the book-city adapter uses to route card-list entries to this
        // provider.
        return 21;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_card_list;
    }
}
