/*
 * Supplies the ad row (item type 22) for book-city lists. Only on a channel whose name contains
 * "精选", and only while the current page is 0, it requests an ad for pid "book_B_Handpick". The
 * request starts either when the row is bound or when an IntValueHolder page-change event arrives
 * over EventBus. After a load succeeds, its name goes into loadedPids and each later bind shows
 * the ad in that bind's container. The constructor registers with EventBus, so unregister must be
 * called to stop receiving events.
 */
package com.web.ibook.ui.bookcity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.inner.ads.AdConfig;
import com.inner.ads.AdManager;
import com.inner.ads.callback.AdLoadListener;
import com.novel.qingyan.purchase.R;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.event.IntValueHolder;
import com.web.ibook.utils.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AdProvider extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    private Context pageContext;
    private ViewGroup adContainer;
    /**
     * Ad names from successful loads; a non-empty list makes convert show the ad and makes
     * page-change events return early.
     */
    private List<String> loadedPids = new ArrayList<>();
    private int currentPage = 0;
    /**
     * Set by onAdLoaded; once true, convert stops after showing and never requests again.
     */
    private boolean adLoaded = false;
    /**
     * Assigned only for channels containing "精选"; for any other channel it stays null.
     */
    private String adPid;
    private String channelName;

    public AdProvider(Context context, String channelName) {
        this.pageContext = context;
        this.channelName = channelName;
        EventBus.getDefault().register(this);
        if (channelName.contains("精选")) {
            adPid = "book_B_Handpick";
        }
        LogUtil.log("ADTypeProvider", "pidName---->" + adPid);
    }


    @Override
    public void convert(BaseViewHolder helper, final BookCityEntity.DataBean item, int position) {
        // Remembered so that a load started by a page-change event has a container to show into.
        adContainer = helper.getView(R.id.hard_pick_ad_layout);

        // Shows the ad under adPid, not under a name taken from loadedPids.
        if (loadedPids.size() > 0) {
            AdManager.getInstance(helper.itemView.getContext()).showAd(adPid, adContainer);
        }
        // Until a load succeeds, each bind on page 0 of a matching channel calls loadAd again.
        if (adLoaded)
            return;

        if (channelName.contains("精选") && currentPage == 0) {
            LogUtil.log("ADTypeProvider", "convert/loadAD---->" + currentPage);
            loadAd(adContainer);
        }
    }

    @Override
    public int getItemType() {
        return 22;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_ad_layout;
    }

    private void loadAd(ViewGroup container) {
        // With no ad needed, nothing is requested and adLoaded stays false.
        if(!AdFreeManager.get().isNeedShowAd())return;
        // Registers the admob, fb and dfp platforms, each with the same value 1000.
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.addPlatform("admob", 1000);
        builder.addPlatform("fb", 1000);
        builder.addPlatform("dfp", 1000);
        AdConfig config = builder.build();
        AdManager.getInstance(pageContext).loadAd(adPid, config, new AdLoadListener() {

            @Override
            public void onAdLoaded(String adName, String adPid, String res) {
                LogUtil.log("ADTypeProvider", "pidName---->" + adName + "sucess!");
                // Shows the ad in the container captured when the request started. That container
                // may differ from the latest adContainer, which is used when none was captured (a
                // load started by a page change before the row was bound).
                adLoaded = true;
                loadedPids.add(adName);
                AdManager.getInstance(pageContext).showAd(adName, container != null ? container : adContainer);
            }
        });
    }

    /**
     * Delivered on the main thread. The page is recorded first, so a later bind sees it even when
     * this method returns early. Any exception is printed and swallowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookCityPageChange(IntValueHolder holder) {
        try {
            currentPage = holder.getValue();
            if (loadedPids.size() > 0) {
                return;
            }
            if (channelName.contains("精选") && currentPage == 0) {
                LogUtil.log("ADTypeProvider", "onBooCityPageChange/loadAD---->" + currentPage);
                loadAd(adContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

}
