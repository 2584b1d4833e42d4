/*
 * Fills an item_book row for one book summary with its cover, name, whitespace-free brief, author
 * and at most two category tags. bindViews looks up and caches the row's views, and bind then
 * writes into them. The cover always loads from IMAGE_BASE_URL plus the summary's cover path.
 */
package com.web.ibook.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.entity.BookList;
import com.web.ibook.widget.LanguageTextView;

public class BookSummaryViewHolder extends BaseViewHolder<BookList.BookSummary> {

    private ImageView ivCover;
    private LanguageTextView tvName, tvBrief, tvAuthor;
    private LinearLayout llCategories;

    @Override
    protected int getLayoutId() {
        return  R.layout.item_book;
    }



    @Override
    public void bindViews() {
        ivCover = findView(R.id.book_iv_cover);
        tvName = findView(R.id.book_tv_name);
        tvBrief = findView(R.id.book_tv_brief);
        tvAuthor = findView(R.id.book_tv_author);
        llCategories = findView(R.id.book_tv_categories);
    }


    @Override
    public void bind(BookList.BookSummary book, int position) {
        // The placeholder shows while loading and the error image if the load fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_book_loading);
        options.error(R.mipmap.ic_load_error);
        Glide.with(getContext())
                .load(ApiConstants.IMAGE_BASE_URL + book.getCover())
                .apply(options)
                .into(ivCover);

        if (book.getName() != null) {
            tvName.setText(book.getName());
        }
        if (book.getDescription() != null) {
            // The pattern \s* removes all whitespace, e.g. "Two\n  lines" becomes "Twolines".
            String intro = book.getDescription().replaceAll("\\s*", "");
            tvBrief.setText(intro);
        }
        if (book.getAuthor() != null) {
            tvAuthor.setText(book.getAuthor());
        }

        // Clearing first stops tags from piling up when the row is rebound.
        llCategories.removeAllViews();
        if (book.getCategories() != null) {
            for(int i = 0; i < book.getCategories().size(); i++) {
                // Only indices 0 and 1 are added, appended in list order. Unlike the detail
                // holder, there is no finished or serializing tag.
                if (i > 1) { //只显示2个标签
                    break;
                }
                llCategories.addView(DateUtils.createTagView(getContext(),
                        book.getCategories().get(i).getName(), 6, i+2));
            }
        }
    }



}
