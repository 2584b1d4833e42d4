/*
 * ButterKnife binding for BaseBookCityFragment that loads only the word count format string from
 * resources; the View constructor delegates to the Context constructor, and unbind has no view
 * fields to clear.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.novel.qingyan.purchase.R;

public class BaseBookCityFragment_ViewBinding implements Unbinder {

    @Deprecated
    public BaseBookCityFragment_ViewBinding(BaseBookCityFragment target, View source) {
        this(target, source.getContext());
    }

    public BaseBookCityFragment_ViewBinding(BaseBookCityFragment target, Context context) {
        target.wordCountFormat = context.getResources().getString(R.string.word_count_format);
    }

    @Override
    public void unbind() {
    }
}
