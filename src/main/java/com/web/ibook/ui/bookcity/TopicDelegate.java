/*
 * Binds a type-16 topic row as a single banner image under a header that shows the entity's name,
 * with the divider above it hidden only on the first row. Tapping the banner logs
 * stat_to_book_detail_position and then takes one of two paths: a special topic opens
 * SpecialDetailActivity with the entity's id, and anything else fetches the book detail and opens
 * ReadActivity. The detail path works as in the other book-city delegates: the callback fills the
 * collBook and collected fields, and openReader passes them on.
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
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.BookManager;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered for item type 16 and shares the book_city_page_topic layout with TopicDetailDelegate.
 */
public class TopicDelegate extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    private CollBook collBook;
    /**
     * True only when the fetched book id is already in CollBookRepository.
     */
    private boolean collected = false;
    private String bookFrom;

    public TopicDelegate(String bookFrom) {
        this.bookFrom = bookFrom;
    }

    @Override
    public void convert(BaseViewHolder holder, BookCityEntity.DataBean entity, final int position) {
        // Other item types are ignored, matching getItemType.
        if (entity.getType() != 16) {
            return;
        }

        View topic_line = holder.getView(R.id.topic_line);
        // Hides the separator on the first adapter position only, so the list does not start with
        // a line.
        if(position == 0){
            topic_line.setVisibility(View.GONE);
        }else{
            topic_line.setVisibility(View.VISIBLE);
        }

        NavigationLayout navigationLayout = holder.getView(R.id.navigationLayout_page_topic);
        navigationLayout.setLeftText(entity.getName());

        ImageView topicImage = holder.getView(R.id.topic_imageView);
        // The banner path is relative to IMAGE_BASE_URL; no crop is requested, unlike
        // TopicDetailDelegate.
        Glide.with(holder.itemView.getContext()).
                load(ApiConstants.IMAGE_BASE_URL + entity.getBanner()).
                apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(topicImage);
        topicImage.setOnClickListener(v -> onImageClick(holder,entity,position,v));
    }

    private void onImageClick(BaseViewHolder holder, BookCityEntity.DataBean dataBean, int position, View v) {
        openTopic(holder,dataBean,position);
    }

    /**
     * Every tap logs stat_to_book_detail_position first, then a second event that depends on the
     * branch taken.
     */
    private void openTopic(BaseViewHolder holder, BookCityEntity.DataBean dataBean,int position) {
        Map<String,String> param = new HashMap<>();
        final String bookName = dataBean.getName();
        param.put("BookName",bookName);
        // For example, bookFrom "city" at row 2 gives "city—topic-tab-2".
        param.put("BookFrom",bookFrom+"—topic-tab-"+position);
        AnalyticsTracker.getInstance(holder.itemView.getContext()).trackEventWithParams("stat_to_book_detail_position",param);
        // Only an is_special of 1 opens the topic screen; any other value treats the entity id as
        // a book id.
        if(dataBean.getIs_special()==1) {
            AnalyticsTracker.getInstance(holder.itemView.getContext()).
                    trackEventWithParams("to_special_detail", param);
            Intent intent = new Intent(holder.itemView.getContext(), SpecialDetailActivity.class);
            // The extra keys are plain strings, so SpecialDetailActivity must read exactly these
            // spellings.
            intent.putExtra("specail_id", dataBean.getId());
            // The title here is a fixed literal, not the entity's name.
            intent.putExtra("specail_title","专题详情");
            holder.itemView.getContext().startActivity(intent);
        } else {
            AnalyticsTracker.getInstance(holder.itemView.getContext()).
                    trackEventWithParams("to_book_read",param);
            loadBookDetail(holder, dataBean.getId());
        }
    }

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
                        // A missing data block, name or id shows a toast instead of opening the
                        // reader.
                        if(dataBean == null || null==dataBean.getName() || null==dataBean.getId()) {
                            ToastUtil.showToast(R.string.get_detail_error);
                        } else {
                            if (dataBean != null) {
                                // A stored local copy is preferred, and collected records whether
                                // one was found.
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
                        ToastUtil.showToast(R.string.get_detail_error);
                    }
                });
    }

    private void openReader(BaseViewHolder holder) {
        Intent intent = new Intent(holder.itemView.getContext(), ReadActivity.class);
        BookManager.getInstance().setCollBook(collBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        // The reader's book_from drops the row position that the analytics value included.
        bundle.putString("book_from",this.bookFrom+"—topic-tab-");
        intent.putExtras(bundle);
        holder.itemView.getContext().startActivity(intent);
    }

    @Override
    public int getItemType() {
        return 16;
    }

    @Override
    public int getLayoutId() {
        // Same layout as TopicDetailDelegate, so both bind the same view ids.
        return R.layout.book_city_page_topic;
    }
}
