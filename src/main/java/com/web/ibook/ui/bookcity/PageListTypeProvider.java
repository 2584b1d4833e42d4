/*
 * Binds a list section of three books from the item's detail entries, each with cover, name,
 * description, author, word count and a finished or serializing tag, and opens the reader when a
 * row is tapped. convert fills all three rows directly from the item. A tap goes through openBook,
 * then loadBookDetail, then openReader, with the resolved CollBook and collected flag kept in
 * instance fields between the callback and openReader. Contexts come from the view holder's
 * itemView, so this provider needs no context at construction.
 */
package com.web.ibook.ui.bookcity;





import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.List;
import java.util.Map;

public class PageListTypeProvider extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Set by the detail callback from whether the book is already in CollBookRepository; passed to
     * the reader as extra_is_collected.
     */
    private boolean collected = false;
    private String pageName;
    /**
     * Loaded from resources on each convert and shared by all three word-count lines.
     */
    private String wordCountFormat;
    /**
     * Written just before openReader hands it to BookManager; each tap replaces it.
     */
    private CollBook currentBook;

    public PageListTypeProvider(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean data, int position) {
        // Items of another type are skipped without touching the views.
        if (data.getType() != getItemType()) {
            return;
        }
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        List<BookCityEntity.DataBean.DetailBean> detailBeans = data.getDetail();
        // Fewer than three entries binds nothing, not even the label, and leaves the views as they
        // were; only indexes 0 to 2 are read below.
        if (detailBeans.size() < 3) {
            return;
        }

        NavigationLayout layout = helper.getView(R.id.navigationLayout_page_list);
        layout.setLeftText(data.getLabel());

        // For each row, the cover URL is IMAGE_BASE_URL plus the cover path, and the name and
        // author are trimmed. The description loses all whitespace through the regex, so "A b\n c"
        // becomes "Abc". The word count is divided by 10000 as a float, so 123456 words passes
        // 12.3456 to the format.
        BookCityEntity.DataBean.DetailBean firstBook = detailBeans.get(0);
        ImageView firstImage = helper.getView(R.id.extract_child_main_imageView_1);
        Glide.with(helper.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + firstBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(firstImage);
        helper.setText(R.id.extract_child_bookName_textView_1, firstBook.getName().trim());
        helper.setText(R.id.extract_child_about_textView_1, firstBook.getDescription().replaceAll("\\s*", ""));
        helper.setText(R.id.extract_child_author_textView_1, firstBook.getAuthor().trim());
        helper.setText(R.id.extract_child_wordCount_textView_1, String.format(wordCountFormat, firstBook.getWord_count() / 10000f));
        bindStatsTag(helper.getView(R.id.extract_child_stats_textView_1), firstBook);
        // All three rows pass the section's adapter position, not the row index, so the BookFrom
        // tag is the same whichever book is tapped.
        helper.getView(R.id.list_root_layout_1).setOnClickListener(v -> openFirstItem(helper, firstBook, position, v));
        RecommendManager.reportShow(firstBook.getId());

        BookCityEntity.DataBean.DetailBean secondBook = detailBeans.get(1);
        ImageView secondImage = helper.getView(R.id.extract_child_main_imageView_2);
        Glide.with(helper.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + secondBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(secondImage);
        helper.setText(R.id.extract_child_bookName_textView_2, secondBook.getName().trim());
        helper.setText(R.id.extract_child_about_textView_2, secondBook.getDescription().replaceAll("\\s*", ""));
        helper.setText(R.id.extract_child_author_textView_2, secondBook.getAuthor().trim());
        helper.setText(R.id.extract_child_wordCount_textView_2, String.format(wordCountFormat, secondBook.getWord_count() / 10000f));
        bindStatsTag(helper.getView(R.id.extract_child_stats_textView_2), secondBook);
        helper.getView(R.id.list_root_layout_2).setOnClickListener(v -> openSecondItem(helper, secondBook, position, v));
        RecommendManager.reportShow(secondBook.getId());

        BookCityEntity.DataBean.DetailBean thirdBook = detailBeans.get(2);
        ImageView thirdImage = helper.getView(R.id.extract_child_main_imageView_3);
        Glide.with(helper.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + thirdBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(thirdImage);
        helper.setText(R.id.extract_child_bookName_textView_3, thirdBook.getName().trim());
        helper.setText(R.id.extract_child_about_textView_3, thirdBook.getDescription().replaceAll("\\s*", ""));
        helper.setText(R.id.extract_child_author_textView_3, thirdBook.getAuthor().trim());
        helper.setText(R.id.extract_child_wordCount_textView_3, String.format(wordCountFormat, thirdBook.getWord_count() / 10000f));
        bindStatsTag(helper.getView(R.id.extract_child_stats_textView_3), thirdBook);
        helper.getView(R.id.list_root_layout_3).setOnClickListener(v -> openThirdItem(helper, thirdBook, position, v));
        RecommendManager.reportShow(thirdBook.getId());
    }

    /**
     * The three open methods are identical apart from the book they receive.
     */
    private void openFirstItem(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean item, int position, View v) {
        openBook(helper, item.getId(), item.getName(), position);
    }

    private void openSecondItem(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean item, int position, View v) {
        openBook(helper, item.getId(), item.getName(), position);
    }

    private void openThirdItem(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean item, int position, View v) {
        openBook(helper, item.getId(), item.getName(), position);
    }

    /**
     * Only a finished value of exactly 1 gets the finished text, colour and background; any other
     * value, such as 0 or 2, shows as serializing.
     */
    private void bindStatsTag(TextView textView, BookCityEntity.DataBean.DetailBean item) {
        if (item.getFinished() == 1) {
            textView.setText(R.string.finish);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.common_h2));
            textView.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {
            textView.setText(R.string.serialize);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.serial_tag_bg));
            textView.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }

    /**
     * For pageName "Home" and section position 5, BookFrom is "Home—List-5". reportDetailShow runs
     * right after the request is started, not after it succeeds.
     */
    private void openBook(BaseViewHolder helper, String bookId, String bookName, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("BookName", bookName);
        map.put("BookFrom", pageName + "—List-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_book_read", map);
        loadBookDetail(helper, bookId);
        RecommendManager.reportDetailShow(bookId);
    }

    /**
     * The helper is kept so a context can be taken from its itemView when the response arrives.
     * A failure opens nothing and shows the error toast.
     */
    private void loadBookDetail(BaseViewHolder helper, String bookId) {
        HttpManager.getInstance().createService(BookService.class).bookInfo(bookId).compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleDetail((BookDetailEntity) data);
                    }

                    // Detail data without a name or id shows the error toast and opens nothing. A
                    // book already stored in CollBookRepository is reused and marked collected;
                    // otherwise a CollBook built from the detail is used with collected false.
                    protected void handleDetail(BookDetailEntity entity) {
                        BookDetailEntity.DataBean data = entity.getData();
                        if (data == null || data.getName() == null || data.getId() == null) {
                            ToastUtil.show(R.string.get_detail_error);
                            return;
                        }
                        if (data != null) {
                            currentBook = CollBookRepository.getInstance().getCollBook(data.getId());
                            if (currentBook == null) {
                                currentBook = data.getCollBookBean();
                                collected = false;
                            } else {
                                collected = true;
                            }
                            openReader(helper);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtil.show(R.string.get_detail_error);
                    }
                });
    }

    /**
     * The book reaches the reader through BookManager, not the intent; the extras carry only the
     * collected flag and a source tag without the position suffix.
     */
    private void openReader(BaseViewHolder helper) {
        Intent intent = new Intent(helper.itemView.getContext(), ReadActivity.class);
        BookManager.getInstance().setCollBook(currentBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        bundle.putString("book_from",pageName + "—List-");
        intent.putExtras(bundle);
        helper.itemView.getContext().startActivity(intent);
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_list;
    }
}
