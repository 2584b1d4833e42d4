/*
 * Multi-layout adapter for book-city data beans. getItemType turns each bean's type into a view
 * type, and the registered providers draw the rows. context and tabName are passed to the
 * providers, and tabName also decides the view type of beans with type 4. Two providers are held
 * in fields so that releaseProviders can release them.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import android.content.Context;

import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.bookcity.AdProvider;
import com.web.ibook.ui.bookcity.BigListProvider;
import com.web.ibook.ui.bookcity.CardListProvider;
import com.web.ibook.ui.bookcity.DoubleBookItemDelegate;
import com.web.ibook.ui.bookcity.EmptyItemDelegate;
import com.web.ibook.ui.bookcity.GridBookItemDelegate;
import com.web.ibook.ui.bookcity.GuessYouLikeProvider;
import com.web.ibook.ui.bookcity.LeftBookItemDelegate;
import com.web.ibook.ui.bookcity.PageListTypeProvider;
import com.web.ibook.ui.bookcity.TopBooksDelegate;
import com.web.ibook.ui.bookcity.TopicDelegate;
import com.web.ibook.ui.bookcity.TopicDetailDelegate;
import com.web.ibook.ui.bookcity.LimitFreeTypeProvider;
import com.web.ibook.ui.bookcity.MultiTypeAdapter;

import java.util.List;

/**
 * 使用多布局
 */
public class BookCityMultiAdapter extends MultiTypeAdapter<BookCityEntity.DataBean, BaseViewHolder> {
    private LimitFreeTypeProvider limitFreeProvider;
    private AdProvider adProvider;
    private Context context;
    /**
     * Must be non-null whenever any bean has type 4, because contains is called on it.
     */
    private String tabName;


    public BookCityMultiAdapter(Context context, List<BookCityEntity.DataBean> data, String tabName) {
        // The fields are set after super(data) but before setupProviders, because
        // registerProviders passes context and tabName into the providers it builds.
        super(data);
        this.context = context;
        this.tabName = tabName;
        setupProviders();
    }

    @Override
    protected int getItemType(BookCityEntity.DataBean dataBean) {
        // Types 2, 3, 5 to 9, 16, 20 and 22 map to the same number as their view type.
        if (dataBean.getType() == 2) {
            return 2;
        } else if (dataBean.getType() == 3) {
            return 3;
        } else if (dataBean.getType() == 4) {
            if (tabName.contains("精选"))
                return 4;
            else
                return 21;
        } //type4只在精选页保留，其他页使用21
        else if (dataBean.getType() == 5) {
            return 5;
        } else if (dataBean.getType() == 6) {
            return 6;
        } else if (dataBean.getType() == 7) {
            return 7;
        } else if (dataBean.getType() == 8) {
            return 8;
        } else if (dataBean.getType() == 9) {
            return 9;
        } else if (dataBean.getType() == 16) {
            return 16;
        } else if (dataBean.getType() == 20) {
            return 20;
        } else if (dataBean.getType() == 22) {
            return 22;
        }
        // Any type not listed above, such as 0 or 10, falls through to view type 1.
        return 1;
    }

    @Override
    public void registerProviders() {
        // Thirteen providers are registered here. Each is built with the tab name, and some also
        // get the context.
        providers.registerProvider(new EmptyItemDelegate());
        providers.registerProvider(new TopBooksDelegate(tabName));
        providers.registerProvider(new LeftBookItemDelegate(tabName));
        providers.registerProvider(new PageListTypeProvider(tabName));
        providers.registerProvider(new DoubleBookItemDelegate(tabName));
        providers.registerProvider(new GridBookItemDelegate(tabName));
        // These two providers are kept in fields so releaseProviders can reach them later.
        limitFreeProvider = new LimitFreeTypeProvider(context, tabName);
        providers.registerProvider(limitFreeProvider);
        providers.registerProvider(new BigListProvider(tabName));
        providers.registerProvider(new TopicDetailDelegate(tabName));
        providers.registerProvider(new TopicDelegate(tabName));
        providers.registerProvider(new GuessYouLikeProvider(context, tabName));
        providers.registerProvider(new CardListProvider(tabName));
        adProvider = new AdProvider(context, tabName);
        providers.registerProvider(adProvider);
    }

    public void releaseProviders() {
        // Needs registerProviders to have run first, since both fields are set only there and are
        // null before that.
        limitFreeProvider.release();
        adProvider.unregister();
    }
}
