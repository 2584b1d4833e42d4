package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import android.content.Context;

import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.bookcity.AdProvider;
import com.web.ibook.ui.provider.BannerProvider;
import com.web.ibook.ui.provider.BookCityType16Provider;
import com.web.ibook.ui.provider.BookCityType1Provider;
import com.web.ibook.ui.provider.BookCityType20Provider;
import com.web.ibook.ui.provider.BookCityType21Provider;
import com.web.ibook.ui.provider.BookCityType2Provider;
import com.web.ibook.ui.provider.BookCityType4Provider;
import com.web.ibook.ui.provider.BookCityType6Provider;
import com.web.ibook.ui.provider.BookCityType8Provider;
import com.web.ibook.ui.provider.BookCityType9Provider;
import com.web.ibook.ui.provider.CategoryProvider;
import com.web.ibook.ui.bookcity.LimitFreeTypeProvider;
import com.web.ibook.ui.bookcity.MultiTypeAdapter;

import java.util.List;

/**
 * 使用多布局
 */
public class BookCityMultiAdapter extends MultiTypeAdapter<BookCityEntity.DataBean, BaseViewHolder> {
    private LimitFreeTypeProvider headerAdapter;
    private AdProvider footerAdapter;
    private Context context;
    private String tabName;


    public BookCityMultiAdapter(Context context, List<BookCityEntity.DataBean> data, String tabName) {
        super(data);
        // The providers are built from context and tabName, so both are set before setupProviders.
        this.context = context;
        this.tabName = tabName;
        setupProviders();
    }

    @Override
    protected int getItemType(BookCityEntity.DataBean dataBean) {
        if (dataBean.getType() == 2) {
            return 2;
        } else if (dataBean.getType() == 3) {
            return 3;
        } else if (dataBean.getType() == 4) {
            // A null tabName makes this throw, but only for items of type 4.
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
        return 1;
    }

    @Override
    public void registerProviders() {
        providers.registerProvider(new BookCityType1Provider(tabName));
        providers.registerProvider(new BookCityType2Provider(tabName));
        providers.registerProvider(new BannerProvider(tabName));
        providers.registerProvider(new BookCityType4Provider(tabName));
        providers.registerProvider(new CategoryProvider(tabName));
        providers.registerProvider(new BookCityType6Provider(tabName));
        // These two providers are kept in fields so refreshSubAdapters can reach them later.
        headerAdapter = new LimitFreeTypeProvider(context, tabName);
        providers.registerProvider(headerAdapter);
        providers.registerProvider(new BookCityType8Provider());
        providers.registerProvider(new BookCityType9Provider(tabName));
        providers.registerProvider(new BookCityType16Provider(tabName));
        providers.registerProvider(new BookCityType20Provider(context, tabName));
        providers.registerProvider(new BookCityType21Provider(tabName));
        footerAdapter = new AdProvider(context, tabName);
        providers.registerProvider(footerAdapter);
    }

    /**
     * This uses the providers created in registerProviders. Calling it before they exist throws
     * NullPointerException.
     */
    public void refreshSubAdapters() {
        headerAdapter.release();
        footerAdapter.unregister();
    }
}
