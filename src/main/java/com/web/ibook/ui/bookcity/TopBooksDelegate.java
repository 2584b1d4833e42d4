/*
 * Binds a type-2 book-city row that shows one featured book with its cover, name, description,
 * author, word count and finished or serialized tag, plus four smaller entries with only a cover
 * and name. Each of the five books is reported to RecommendManager.reportShow when bound. A tap on
 * any of them logs an analytics event, reports a detail view, and then asks BookService for the
 * book's info. The response callback stores the book and a collected flag in the collBook and
 * collected fields, and openReader reads them right away to hand the book to BookManager and start
 * ReadActivity.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.BookManager;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered for item type 2 with the book_city_page_top layout; bookFrom is fixed per instance,
 * while the collBook and collected fields change on every successful detail load.
 */
public class TopBooksDelegate extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    /**
     * Reloaded from resources on each convert call; it is the format string that the scaled word
     * count is passed to.
     */
    String wordCountFormat;
    /**
     * Written by the detail callback just before openReader runs; it holds the local collection
     * copy when one exists, otherwise the server's book.
     */
    private CollBook collBook;
    /**
     * True only when CollBookRepository already had this book id; passed to the reader as
     * extra_is_collected.
     */
    private boolean collected = false;
    /**
     * Prefix for the BookFrom analytics value and the reader's book_from extra.
     */
    private String bookFrom;

    public TopBooksDelegate(String bookFrom) {
        this.bookFrom = bookFrom;
    }

    @Override
    public void convert(BaseViewHolder holder, BookCityEntity.DataBean entity,
                          final int position) {
        // Rows of any other type leave this holder untouched, so only type-2 data is bound here.
        if (entity.getType() != 2) {
            return;
        }
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        final List<BookCityEntity.DataBean.DetailBean> detail = entity.getDetail();
        // One main book plus four horizontal entries are required
        if(detail.size() < 5){
            // With fewer than five entries nothing below runs, so the row's views keep whatever
            // they showed before.
            return;
        }
        NavigationLayout navigationLayout = holder.getView(R.id.navigationLayout_page_top);
        // The row header uses the entity's label, not its name.
        navigationLayout.setLeftText(entity.getLabel());

        final BookCityEntity.DataBean.DetailBean detailBean1 = detail.get(0);
        ImageView book1Image = holder.getView(R.id.extract_child_main_imageView);
        // Covers are relative paths joined onto IMAGE_BASE_URL, and the loading placeholder shows
        // until Glide finishes.
        Glide.with(holder.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + detailBean1.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(book1Image);
        // The "\\s*" replacement removes every whitespace character from the description. The word
        // count is scaled to units of ten thousand, so 253000 is passed to the format as 25.3.
        holder.setText(R.id.extract_child_bookName_textView,detailBean1.getName().trim()).
                setText(R.id.extract_child_about_textView,detailBean1.getDescription().replaceAll("\\s*","")).
                setText(R.id.extract_child_author_textView,detailBean1.getAuthor().trim()).
        setText(R.id.extract_child_wordCount_textView,String.format(wordCountFormat,detailBean1.getWord_count()/10000f));

        TextView tag1 = holder.getView(R.id.extract_child_stats_textView);
        bindFinishedTag(tag1,detailBean1);

        // position is the adapter position of the whole row, so all five books in this row log the
        // same index.
        holder.getView(R.id.list_root_layout).setOnClickListener(v -> onRootClick(holder,detailBean1,position,v));
        // Each bind reports again, so a row that scrolls back into view is reported a second time.
        RecommendManager.reportShow(detailBean1.getId());

        ImageView book2Image = holder.getView(R.id.extract_horizontal_first_imageView);
        TextView book2Title = holder.getView(R.id.extract_horizontal_first_textView);
        // Entries 1 to 4 of the detail list fill the horizontal slots in order; only their cover
        // and name are shown, and only the image is clickable.
        final BookCityEntity.DataBean.DetailBean detailBean2 = detail.get(1);
        Glide.with(holder.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + detailBean2.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(book2Image);
        book2Title.setText(detailBean2.getName());
        book2Image.setOnClickListener(v -> onFirstHorizontalClick(holder,detailBean2,position,v));
        RecommendManager.reportShow(detailBean2.getId());

        ImageView book3Image = holder.getView(R.id.extract_horizontal_second_imageView);
        TextView book3Title = holder.getView(R.id.extract_horizontal_second_textView);
        final BookCityEntity.DataBean.DetailBean detailBean3 = detail.get(2);
        Glide.with(holder.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + detailBean3.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(book3Image);
        book3Title.setText(detailBean3.getName());
        book3Image.setOnClickListener(v -> onSecondHorizontalClick(holder,detailBean3,position,v));
        RecommendManager.reportShow(detailBean3.getId());

        ImageView book4Image = holder.getView(R.id.extract_horizontal_third_imageView);
        TextView book4Title = holder.getView(R.id.extract_horizontal_third_textView);
        final BookCityEntity.DataBean.DetailBean detailBean4 = detail.get(3);
        Glide.with(holder.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + detailBean4.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(book4Image);
        book4Title.setText(detailBean4.getName());
        book4Image.setOnClickListener(v -> onThirdHorizontalClick(holder,detailBean4,position,v));
        RecommendManager.reportShow(detailBean4.getId());

        ImageView book5Image = holder.getView(R.id.extract_horizontal_fourth_imageView);
        TextView book5Title = holder.getView(R.id.extract_horizontal_fourth_textView);
        final BookCityEntity.DataBean.DetailBean detailBean5 = detail.get(4);
        Glide.with(holder.itemView.getContext()).load(ApiConstants.IMAGE_BASE_URL + detailBean5.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(book5Image);
        book5Title.setText(detailBean5.getName());
        book5Image.setOnClickListener(v -> onFourthHorizontalClick(holder,detailBean5,position,v));
        // Fifth entry, index 4; the size check above guarantees it exists.
        RecommendManager.reportShow(detailBean5.getId());
    }

    /**
     * The five click handlers are identical, so the slot a tap came from is not passed on; each
     * one forwards only the id, name and row position to openBook.
     */
    private void onRootClick(BaseViewHolder holder,BookCityEntity.DataBean.DetailBean detailBean,int i,View v) {
        String bookId = detailBean.getId();
        String bookName = detailBean.getName();
        openBook(holder,bookId,bookName,i);
    }

    private void onFirstHorizontalClick(BaseViewHolder holder,BookCityEntity.DataBean.DetailBean detailBean,int i,View v) {
        String bookId = detailBean.getId();
        String bookName = detailBean.getName();
        openBook(holder,bookId,bookName,i);
    }

    private void onSecondHorizontalClick(BaseViewHolder holder,BookCityEntity.DataBean.DetailBean detailBean,int i,View v) {
        String bookId = detailBean.getId();
        String bookName = detailBean.getName();
        openBook(holder,bookId,bookName,i);
    }

    private void onThirdHorizontalClick(BaseViewHolder holder,BookCityEntity.DataBean.DetailBean detailBean,int i,View v) {
        String bookId = detailBean.getId();
        String bookName = detailBean.getName();
        openBook(holder,bookId,bookName,i);
    }

    private void onFourthHorizontalClick(BaseViewHolder holder,BookCityEntity.DataBean.DetailBean detailBean,int i,View v) {
        String bookId = detailBean.getId();
        String bookName = detailBean.getName();
        openBook(holder,bookId,bookName,i);
    }


    /**
     * Logs to_book_read with BookFrom built as bookFrom + "—top-" + row, for example "city—top-3".
     * It then starts the async detail load and reports the detail view at once, before any
     * response arrives.
     */
    private void openBook(BaseViewHolder holder,String bookId, String bookName,int i) {
        Map<String,String> param = new HashMap<>();
        param.put("BookName",bookName);
        param.put("BookFrom",bookFrom+"—top-"+i);
        AnalyticsTracker.getInstance(holder.itemView.getContext()).trackEventWithParams("to_book_read",param);
        loadBookDetail(holder, bookId);
        RecommendManager.reportDetailShow(bookId);
    }

    /**
     * A finished value of 1 gives the finished text, color and background; any other value,
     * including 0, gives the serialized style.
     */
    private void bindFinishedTag(TextView stats,BookCityEntity.DataBean.DetailBean detailBean){
        if(detailBean.getFinished() == 1){
            stats.setText(R.string.finish);
            stats.setTextColor(ContextCompat.getColor(stats.getContext(),R.color.common_h2));
            stats.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        }else{
            stats.setText(R.string.serialize);
            stats.setTextColor(ContextCompat.getColor(stats.getContext(),R.color.serial_tag_bg));
            stats.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }

    /**
     * Requests book info and applies the shared RxSchedulers transformer; onSuccess casts the
     * untyped result to BookDetailEntity.
     */
    private void loadBookDetail(BaseViewHolder holder, final String bookId) {
        HttpManager.getInstance().createService(BookService.class).bookInfo(bookId).
                compose(RxSchedulers.getInstance().getSchedulersTransformer()).
                subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleDetail((BookDetailEntity) o);
                    }

                    protected void handleDetail(BookDetailEntity result) {
                        BookDetailEntity.DataBean dataBean = result.getData();
                        // A missing data block, name or id shows an error toast and opens no
                        // reader.
                        if(dataBean == null || null==dataBean.getName() || null==dataBean.getId()) {
                            ToastUtil.showToast(R.string.get_detail_error);
                        } else {
                            if (dataBean != null) {
                                // A locally stored CollBook for this id takes priority over the
                                // freshly fetched one, which is used only when none is stored.
                                collBook = CollBookRepository.getInstance().getCollBook(dataBean.getId());
                                if (collBook == null) {
                                    collBook = dataBean.getCollBookBean();
                                    collected = false;
                                } else {
                                    collected = true;
                                }
                                openReader(holder);
                            }
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        // Network failures show the same toast as an incomplete response.
                        ToastUtil.showToast(R.string.get_detail_error);
                    }
                });
    }

    /**
     * The book goes to the reader through the BookManager singleton rather than the intent. The
     * book_from extra carries the "—top-" suffix without the row position.
     */
    private void openReader(BaseViewHolder holder) {
        Intent intent = new Intent(holder.itemView.getContext(), ReadActivity.class);
        BookManager.getInstance().setCollBook(collBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        bundle.putString("book_from",this.bookFrom+"—top-");
        intent.putExtras(bundle);
        holder.itemView.getContext().startActivity(intent);
    }

    @Override
    public int getItemType() {
        // Must match the type check at the top of convert.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_top;
    }
}
