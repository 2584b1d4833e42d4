/*
 * Abstract base for list fragments that show a shortcut header and a picture banner; subclasses
 * fill in the model, adapter, banner and data fields. onCreate registers the fragment on the
 * default EventBus, and onDestroy unregisters it before releasing the model and the adapter's
 * providers. createHeaderView stores the comic settings in two private fields, and its click
 * listener reads them again on every tap. initBanner turns detailBeans into image URLs and starts
 * the banner, whose clicks reach onBannerClick for subclasses to override.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.base.StatsTabFragment;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.mode.BookCityModel;
import com.web.ibook.ui.activity.BookFinishActivity;
import com.web.ibook.ui.activity.BookNewActivity;
import com.web.ibook.ui.activity.BookRankActivity;
import com.web.ibook.ui.activity.ClassifyActivity;
import com.web.ibook.ui.activity.ComicActivity;
import com.web.ibook.ui.adapter.BannerImageLoader;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBookCityFragment extends StatsTabFragment{

    public Banner banner;
    /**
     * Image URLs shown by the banner; initBanner rebuilds this list from detailBeans on each call.
     */
    public List<String> imageUrls = new ArrayList<>();
    /**
     * Banner source items; initBanner iterates this list directly, so it must be non-null before
     * that call.
     */
    public List<BookCityEntity.DataBean.DetailBean> detailBeans;
    public BookCityMultiAdapter bookListAdapter;
    public BookCityModel bookCityModel;
    public List<BookCityEntity.DataBean> cityData = new ArrayList<>();
    @BindString(R.string.word_count_format)
    String wordCountFormat;
    public int scrollOffset;
    /**
     * Relative path template with two %s slots that must be filled before use.
     */
    public String pickedUrlFormat = "v2/card/gender/%s/picked/%s";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    protected View createHeaderView(){
        // defaults are kept when the comic config cannot be parsed
        comicEnabled = "off";
        comicUrl = "https://m.manhuadao.cn/?cpid=YOUR_CPID";
        String json = "";
        // The two keys are read in turn, so if "enable" parses but "url" fails, comicEnabled keeps
        // the parsed value while comicUrl keeps its default.
        try {
            JSONObject jsonObject = new JSONObject(json);
            comicEnabled = jsonObject.getString("enable");
            comicUrl = jsonObject.getString("url");
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Inflated with a null parent, so the root's layout_* attributes are not applied and the
        // caller must attach the view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.extract_item_list_layout,null);
        ImageView classifyImg = view.findViewById(R.id.classify_comic_imageView);
        TextView classifyTxt = view.findViewById(R.id.classify_comic_textView);
        // Only the exact string "on" selects the comic icon and label; any other value keeps the
        // classify icon and label.
        if(comicEnabled.equals("on")){
            classifyImg.setImageResource(R.mipmap.ic_book_comic);
            classifyTxt.setText("漫画");
        }else{
            classifyImg.setImageResource(R.mipmap.ic_book_classify);
            classifyTxt.setText("分类");
        }
        view.findViewById(R.id.book_city_classify_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read again at tap time, so the label and the target activity both
                // follow the value set when the header was built.
                if(comicEnabled.equals("on")){
                    AnalyticsTracker.getInstance(getActivity()).trackEvent("click_comic_by_choiceness");
                    Intent intent = new Intent(getActivity(), ComicActivity.class);
                    intent.putExtra(ComicActivity.URL_KEY,comicUrl);
                    startActivity(intent);
                }else{
                    AnalyticsTracker.getInstance(getActivity()).trackEvent("click_classify_by_choiceness");
                    startActivity(new Intent(getActivity(), ClassifyActivity.class));
                }
            }
        });
        view.findViewById(R.id.book_city_rank_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).trackEvent("click_rank_by_choiceness");
                startActivity(new Intent(getActivity(), BookRankActivity.class));
            }
        });
        view.findViewById(R.id.book_city_new_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).trackEvent("click_new_by_choiceness");
                startActivity(new Intent(getActivity(), BookNewActivity.class));
            }
        });
        view.findViewById(R.id.book_city_finish_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).trackEvent("click_finish_by_choiceness");
                startActivity(new Intent(getActivity(), BookFinishActivity.class));
            }
        });
        return view;
    }

    /**
     * Only type 1 produces a Banner; every other type returns null, so callers must check the
     * result.
     */
    protected Banner createBanner(int type){
        Banner banner = null;
        switch (type){
            case 1:
                ViewGroup container = (ViewGroup) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.extract_banner_view_layout,null);
                banner = container.findViewById(R.id.book_city_banner);
                // Detaches the banner from its inflated container so it can be added to another
                // parent, since a view that still has a parent cannot be added elsewhere.
                container.removeAllViews();
                break;
        }
        return banner;
    }

    public void initBanner(){
        // Cleared first so that a repeated call replaces the URLs rather than appending a second
        // copy.
        imageUrls.clear();
        for(BookCityEntity.DataBean.DetailBean detailBean:detailBeans){
            // Each URL is the shared image base plus the item's image path, added in detailBeans
            // order, so banner page i matches detailBeans.get(i).
            String imageUrl = ApiConstants.IMAGE_BASE_URL + detailBean.getImage();
            imageUrls.add(imageUrl);
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(imageUrls);
        banner.setBannerAnimation(Transformer.Default);
        // The 3000 ms delay between pages only takes effect with auto play, which is switched off
        // on the next line.
        banner.setDelayTime(3000);
        banner.isAutoPlay(false);
        int bannerGravity = 6;
        // start() comes last, after the images, loader, animation and listener are set, so the
        // banner renders with the full configuration.
        banner.setIndicatorGravity(bannerGravity)
                .setOnBannerListener(this::onBannerClick).start();
    }

    /**
     * Empty hook for subclasses; position is the index of the clicked page, which follows
     * detailBeans order.
     */
    public void onBannerClick(int position){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both fields are dereferenced without a null check, so a subclass must assign them before
        // the fragment is destroyed.
        bookCityModel.onDestroy();
        bookListAdapter.releaseProviders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Pages are keyed by the concrete subclass name, so each subclass is tracked
            // separately, and becoming hidden ends its page.
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).startPage(getClass().getName());
        }else{
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).endPage(getClass().getName());
        }
    }
    /**
     * Written by createHeaderView and read by its classify click listener; null until
     * createHeaderView runs.
     */
    private String comicUrl;
    private String comicEnabled;
}
