/*
 * Runs the gender-and-tag picker over two per-gender lists of picked names. initViews wires the
 * click listeners and restores the gender saved under "sp_sex". onResume either downloads the
 * classify list into the static ApiConstants.femaleClassifies and maleClassifies, or, once
 * ApiConstants.classifyLoaded is set, builds both tag adapters straight from those lists. Tag taps
 * toggle names in femaleSelectedTags or maleSelectedTags, and switching gender empties the list of
 * the gender being left. The next button saves the list for the gender now stored in "sp_sex" and
 * replaces this screen with MainActivity.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;
import com.web.ibook.widget.flowLayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding screen where the user picks a gender and up to 6 hot tags. The chosen tag names are
 * stored under ApiConstants.hotTagsKey before MainActivity opens.
 */
public class NavigationHotTagActivity extends BaseActivity {
    @BindView(R.id.sign_button)
    TextView nextButton;
    @BindView(R.id.female_button)
    TextView femaleButton;
    @BindView(R.id.male_button)
    TextView maleButton;
    @BindView(R.id.female_flowlayout)
    TagFlowLayout mFemaleFlowlayout;
    @BindView(R.id.male_flowlayout)
    TagFlowLayout mMaleFlowlayout;

    @BindView(R.id.female_img)
    ImageView femaleImg;
    @BindView(R.id.female_tip)
    ImageView femaleTip;
    @BindView(R.id.female_l)
    LinearLayout femaleL;
    @BindView(R.id.male_img)
    ImageView maleImg;
    @BindView(R.id.male_tip)
    ImageView maleTip;
    @BindView(R.id.male_l)
    LinearLayout maleL;


    /**
     * Picked tag names in tap order. A name appears at most once, because tapping a picked name
     * removes it instead of adding it again.
     */
    private java.util.List<String> femaleSelectedTags = new ArrayList<>();
    private java.util.List<String> maleSelectedTags = new ArrayList<>();


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initViews() {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏NavigationHotTagActivity init");



        // The whole gender rows take the clicks; the femaleButton and maleButton text views get no
        // listener of their own.
        maleL.setOnClickListener(this::onMaleClick);
        femaleL.setOnClickListener(this::onFemaleClick);

        // "sp_sex": 1 = female, 2 = male
        if(SpUtils.getInt(this, "sp_sex", 1) == 1) {
            // This also writes back the value just read. While the layouts have no adapter yet,
            // the clear-and-toast branch in the select methods is skipped.
            selectFemale();
        }else{
            selectMale();
        }

        nextButton = findViewById(R.id.sign_button);


        nextButton.setOnClickListener(this::onNextClick);


        // position indexes ApiConstants.femaleClassifies, the same list the female adapter wraps,
        // so that list must keep its order while the screen is shown. Example: with 6 names held,
        // tapping a seventh tag only shows the toast, while tapping one of the 6 removes it and
        // leaves 5.
        mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout tagView) {
                // The limit of 6 matches setMaxSelectCount(6) in setupTagAdapters. The toast
                // appends the number 6 to the hot_tag_tip text. A tap on a picked tag deselects it.
                if (femaleSelectedTags.remove(ApiConstants.femaleClassifies.get(position).getName())) {
                } else if (femaleSelectedTags.size() >= 6) {
                    ToastUtil.show(getResources().getString(R.string.hot_tag_tip) + "6");
                } else {
                    femaleSelectedTags.add(ApiConstants.femaleClassifies.get(position).getName());
                }
                return true;
            }
        });
        mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout tagView) {
                // Same toggle and limit as the female listener, indexed into
                // ApiConstants.maleClassifies.
                if (maleSelectedTags.remove(ApiConstants.maleClassifies.get(position).getName())) {
                } else if (maleSelectedTags.size() >= 6) {
                    ToastUtil.show(getResources().getString(R.string.hot_tag_tip) + "6");
                } else {
                    maleSelectedTags.add(ApiConstants.maleClassifies.get(position).getName());
                }
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_tag_layout;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initToolbar() {

    }
    private void onMaleClick(View view) {
        selectMale();
    }

    private void onFemaleClick(View view) {
        selectFemale();
    }

    private void onNextClick(View view) {
        saveTagsAndEnter();
    }

    private void selectMale() {
        // Stored first, so saveTagsAndEnter and the next initViews read back 2.
        SpUtils.putInt(this, "sp_sex", 2);

        femaleImg.setImageResource(R.mipmap.ic_sex_female_off);
        femaleTip.setImageResource(R.mipmap.ic_female_off);
        femaleButton.setTextColor(getResources().getColor(R.color.gray));

        maleButton.setTextColor(getResources().getColor(R.color.black));
        maleImg.setImageResource(R.mipmap.ic_sex_male);
        maleTip.setImageResource(R.mipmap.ic_male);

        mMaleFlowlayout.setVisibility(View.VISIBLE);
        mFemaleFlowlayout.setVisibility(View.GONE);

        // Female picks are dropped only when some exist: the layout is refreshed, a toast tells
        // the user, and the list is emptied. Example: after 3 female picks, a tap on male leaves
        // femaleSelectedTags empty, so switching back starts from zero.
        if (mFemaleFlowlayout.getAdapter() != null && femaleSelectedTags.size() > 0) {
            mFemaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtil.show(getResources().getString(R.string.famale_hot_tag_clear));
            femaleSelectedTags.clear();
        }
        nextButton.setBackgroundResource(R.drawable.male_button);
    }

    private void selectFemale() {
        SpUtils.putInt(this, "sp_sex", 1);


        femaleButton.setTextColor(getResources().getColor(R.color.black));
        femaleImg.setImageResource(R.mipmap.ic_sex_female);
        femaleTip.setImageResource(R.mipmap.ic_female);

        maleButton.setTextColor(getResources().getColor(R.color.gray));
        maleImg.setImageResource(R.mipmap.ic_sex_male_off);
        maleTip.setImageResource(R.mipmap.ic_male_off);

        mFemaleFlowlayout.setVisibility(View.VISIBLE);
        mMaleFlowlayout.setVisibility(View.GONE);

        // Mirror of the clear in selectMale, dropping male picks when moving to female.
        if(mMaleFlowlayout.getAdapter() != null && maleSelectedTags.size() > 0){
            mMaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtil.show(getResources().getString(R.string.male_hot_tag_clear));
            maleSelectedTags.clear();
        }
        nextButton.setBackgroundResource(R.drawable.famale_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏NavigationHotTagActivity onDestroy");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The first resume with nothing loaded starts the network fetch. Later resumes rebuild
        // both adapters from the static lists that are already filled.
        if(!ApiConstants.classifyLoaded) {
            LogUtil.log("TAG", "NavigationHotTagActivity ClassifyLoadedFlag " + ApiConstants.classifyLoaded);

            loadClassify();
        }else{
            setupTagAdapters();
        }




    }

    private void saveTagsAndEnter() {
        // The default of 1 matches initViews, so an unset key saves the female list. One analytics
        // event is sent per picked name. An empty list sends no events and stores an empty list
        // under hotTagsKey.
        if(SpUtils.getInt(this, "sp_sex", 1) == 1){
            for (String tag :
                    femaleSelectedTags) {

                AnalyticsTracker.getInstance(this).trackEventWithAttribute("set_famale_hot_tag", tag);
            }
            SpUtils.putList(BaseApplication.getAppContext(), ApiConstants.hotTagsKey, femaleSelectedTags);
        }else{
            for (String tag :
                    maleSelectedTags) {
                AnalyticsTracker.getInstance(this).trackEventWithAttribute("set_male_hot_tag", tag);
            }
            SpUtils.putList(BaseApplication.getAppContext(), ApiConstants.hotTagsKey, maleSelectedTags);
        }
        // The finish call after startActivity removes this screen, so going back from MainActivity
        // does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    private void loadClassify() {
        HttpManager.getInstance().createService(BookService.class)
                .bookClassify()
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver<BookClassify>() {
                    @Override
                    protected void onSuccess(BookClassify bookClassify) {
                        // Only code 0 is handled. Any other code, or a null or empty data list,
                        // leaves classifyLoaded false and builds no adapters, so the next onResume
                        // fetches again.
                        if (bookClassify.getCode() == 0) {
                            List<BookClassify.Classify> classifies = bookClassify.getData();
                            // Checked again because another fetch may already have filled the
                            // static lists while this one was in flight; appending again would
                            // list every tag twice.
                            if(!ApiConstants.classifyLoaded) {
                                LogUtil.log("TAG", "NavigationHotTagActivity getBookClassifyClassifyLoadedFlag" + ApiConstants.classifyLoaded);
                                if (null != classifies && !classifies.isEmpty()) {
                                    for (BookClassify.Classify classify : classifies) {
                                        // Nested children are discarded; only the entry itself is
                                        // stored.
                                        classify.setChildren(null);
                                        // Gender 1 goes to the female list, 2 to the male list,
                                        // and any other value to both. For example, an entry with
                                        // gender 0 appears as a tag under both genders.
                                        if (classify.getGender() == 1) {
                                            ApiConstants.femaleClassifies.add(classify);
                                        } else if (classify.getGender() == 2) {
                                            ApiConstants.maleClassifies.add(classify);
                                        }else {
                                            ApiConstants.femaleClassifies.add(classify);
                                            ApiConstants.maleClassifies.add(classify);
                                        }
                                    }
                                    ApiConstants.classifyLoaded = true;
                                    setupTagAdapters();
                                }
                            }else{
                                setupTagAdapters();
                            }
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                    }

                    @Override
                    protected void onCompleted() {
                    }
                });
    }

    private void setupTagAdapters() {
        final LayoutInflater inflater = LayoutInflater.from(this);

        mFemaleFlowlayout.setMaxSelectCount(6);
        // Each call replaces both adapters. They wrap the static ApiConstants lists directly, so
        // tag positions line up with the indexes the click listeners look up.
        mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConstants.femaleClassifies) {
            @Override
            public View getView(FlowLayout parent, int position, BookClassify.Classify classify) {
                // Inflated with attachToRoot false, so the view is only returned here and not
                // added to mFemaleFlowlayout.
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.famale_tv, mFemaleFlowlayout, false);
                tv.setText(classify.getName());
                return tv;
            }
        });

        mMaleFlowlayout.setMaxSelectCount(6);
        mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConstants.maleClassifies) {
            @Override
            public View getView(FlowLayout parent, int position, BookClassify.Classify classify) {
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.male_tv, mMaleFlowlayout, false);
                tv.setText(classify.getName());
                return tv;
            }
        });
    }

}
