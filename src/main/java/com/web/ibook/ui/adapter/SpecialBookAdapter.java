/*
 * Binds the books of a special entry into item_special rows: cover, name, brief text with its
 * whitespace removed, author, and up to two category tags. On each convert the row's views are
 * looked up again and reset before they are filled, because rows are reused.
 */
package com.web.ibook.ui.adapter;





import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.widget.LanguageTextView;

import java.util.List;

public class SpecialBookAdapter extends BaseQuickAdapter<SpecialEntity.DataBean.DetailBean, BaseViewHolder> {
    /**
     * These hold only the views of the row bound last, and convert assigns them again before each
     * use.
     */
    private ImageView coverView;
    private LanguageTextView nameView;
    private LanguageTextView briefView;
    private LanguageTextView authorView;
    private LinearLayout categoriesView;

    public SpecialBookAdapter(List<SpecialEntity.DataBean.DetailBean> list) {
        super(R.layout.item_special, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialEntity.DataBean.DetailBean item) {
        coverView = helper.getView(R.id.book_iv_cover);
        nameView = helper.getView(R.id.book_tv_name);
        briefView = helper.getView(R.id.book_tv_brief);
        authorView = helper.getView(R.id.book_tv_author);
        categoriesView = helper.getView(R.id.book_tv_categories);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_book_loading);
        // The error image replaces the placeholder when loading fails.
        options.error(R.mipmap.ic_load_error);
        Glide.with(mContext).load(ApiConstants.IMAGE_BASE_URL + item.getCover()).apply(options).into(coverView);

        // A null name, description or author shows nothing: the views are cleared first, so a
        // recycled row keeps no text of the book bound before.
        nameView.setText(null);
        briefView.setText(null);
        authorView.setText(null);
        if (item.getName() != null) {
            nameView.setText(item.getName());
        }
        if (item.getDescription() != null) {
            // Removes all whitespace, line breaks included, so "A b\nc" becomes "Abc".
            String newBrief = item.getDescription().replaceAll("\\s*", "");
            briefView.setText(newBrief);
        }
        if (item.getAuthor() != null) {
            authorView.setText(item.getAuthor());
        }
        // Old tags are removed first; otherwise a reused row would collect tags from every bind.
        categoriesView.removeAllViews();
        if (item.getCategories() != null) {
            for (int i = 0; i < item.getCategories().size(); i++) {
                // The loop stops after index 1, so at most two tags show; with three categories,
                // only the first two appear.
                if (i > 1) {
                    break;
                }
                categoriesView.addView(DateUtils.createTagView(mContext,
                        item.getCategories().get(i).getName(), 6, 1));
            }
        }

    }
}
