/*
 * Fills a large recommendation row for one batch-detail book. The row shows the cover, name, brief
 * with whitespace removed, author, up to two category tags, a finished or serializing tag and the
 * word count in units of ten thousand. bindViews caches the row's views, and bind then writes into
 * them, so bindViews must run first.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.widget.LanguageTextView;

public class BookDetailViewHolder extends BaseViewHolder<BookBatchDetailList.Detail> {
    private ImageView ivCover;
    private LanguageTextView tvName, tvBrief, tvAuthor;
    private LinearLayout llCategories;
    private TextView tvWordCount;

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_recommend_big_list;
    }

    @Override
    public void bindViews() {
        ivCover = findView(R.id.book_rec_iv_cover);
        tvName = findView(R.id.book_rec_tv_name);
        tvBrief = findView(R.id.book_rec_tv_brief);
        tvAuthor = findView(R.id.book_rec_tv_author);
        llCategories = findView(R.id.book_rec_tv_categories);
        tvWordCount = findView(R.id.book_rec_tv_wordcount);
    }

    @Override
    public void bind(BookBatchDetailList.Detail book, int pos) {
        // The placeholder shows while loading and the error image if the load fails; the cover
        // path is always prefixed with IMAGE_BASE_URL, with no check for an absolute URL.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_book_loading);
        options.error(R.mipmap.ic_load_error);
        Glide.with(getContext())
                .load(ApiConstants.IMAGE_BASE_URL + book.cover)
                .apply(options)
                .into(ivCover);

        if (book.name != null) {
            tvName.setText(book.name);
        }
        if (book.description != null) {
            // The pattern \s* strips every whitespace character, line breaks included, so "A
            // long\nstory" becomes "Alongstory".
            String intro = book.description.replaceAll("\\s*", "");
            tvBrief.setText(intro);
        }
        if (book.author != null) {
            tvAuthor.setText(book.author);
        }

        // Existing tags are removed first because a rebound row would otherwise pile up tags.
        llCategories.removeAllViews();
        if (book.categories != null) {
            for(int i = 0; i < book.categories.size(); i++) {
                // Only indices 0 and 1 get tags. Each is inserted at index 0, so the second
                // category ends up in front of the first.
                if (i > 1) { //只显示2个标签
                    break;
                }
                View categoryView = DateUtils.createTagViewWithSize(getContext(), book.categories.get(i).name, 6, i+2,8);
                llCategories.addView(categoryView, 0);
            }
        }
        // The status tag is appended after the category tags, so it sits last. finished == 1
        // selects the finished label; any other value selects the serializing label.
        if (book.finished == 1) {
            View categoryView = DateUtils.createTagViewWithSize(getContext(), getContext().getString(R.string.finish), 6, 1, 8);
            llCategories.addView(categoryView);
        } else {
            View categoryView = DateUtils.createTagViewWithSize(getContext(), getContext().getString(R.string.serialize), 6, 1, 8);
            llCategories.addView(categoryView);
        }
        // word_count is divided by 10000.0f before formatting, e.g. 123456 gives 12.3456f for the
        // format string.
        String wordCount = String.format(getContext().getString(R.string.word_count_2), book.word_count / 10000.0f);
        tvWordCount.setText(wordCount);
    }
}
