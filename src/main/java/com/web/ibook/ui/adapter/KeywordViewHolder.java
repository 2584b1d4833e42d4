/*
 * Writes one keyword string into the text view of an item_keyword row; bindViews must look that
 * view up before bind runs.
 */
package com.web.ibook.ui.adapter;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.LanguageTextView;

public class KeywordViewHolder extends BaseViewHolder<String> {

    private LanguageTextView tvName;

    @Override
    protected int getLayoutId() {
        return R.layout.item_keyword;
    }

    @Override
    public void bindViews() {
        tvName = findView(R.id.keyword_tv_name);
    }

    @Override
    public void bind(String s, int position) {
        tvName.setText(s);
    }
}
