/*
 * Lets the user pick a gender and up to six hot tags for it, then saves them. Tag categories are
 * fetched once into the shared ApiConstants lists, split by gender, and reused on later visits.
 * initTagAdapters fills both TagFlowLayouts from those lists and reselects the tags saved before.
 * femaleTags and maleTags mirror the user's taps, sexType marks which one is live, and switching
 * gender clears the other list. saveHotTags stores only the live list under one shared key, stores
 * the gender, closes the screen and posts an EmptyEvent on EventBus.
 */
package com.web.ibook.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.event.EmptyEvent;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;
import com.web.ibook.widget.flowLayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingHotTagActivity extends BaseActivity {

    /**
     * Holds the names of collected tags per gender, filled by taps and by the restore in
     * initTagAdapters. They store names rather than positions, so a rebuilt adapter does not
     * invalidate them.
     */
    private List<String> femaleTags = new ArrayList<>();
    private List<String> maleTags = new ArrayList<>();
    /**
     * Set only by selectFemale (1) and selectMale (2). saveHotTags picks the list to save
     * from it.
     */
    private int sexType;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The toolbar back arrow arrives as android.R.id.home and closes the screen without saving.
     */
    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.hot_tag_setting);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_hot_tag;
    }

    /**
     * The gender is selected while both tag lists are still empty, so the clear-on-switch branches
     * in selectMale and selectFemale do nothing and show no toast. The adapters are built later,
     * either from the cache or through loadHotTags. A stored sex of 1, which is also the default,
     * means female, and any other stored value means male.
     */
    @Override
    public void initViews() {
        maleL.setOnClickListener(view -> onMaleLayoutClick(view));
        femaleL.setOnClickListener(view -> onFemaleLayoutClick(view));

        int sexType = SpUtils.getInt(this, "sp_sex", 1);
        if (sexType == 1) {
            selectFemale();
        } else {
            selectMale();
        }
        // Looks up the next button by the same id the binding uses and makes its click save the
        // selection.
        nextButton = findViewById(R.id.sign_button);
        nextButton.setOnClickListener(view -> onNextClick(view));

        mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout tagView) {
                // Position indexes ApiConstants.femaleClassifies, the list backing this layout's
                // adapter, so both must keep one order. At six collected tags a click only shows
                // the tip with the limit appended, e.g. the tip text followed by "6". A tap on a
                // collected tag deselects it.
                if (femaleTags.remove(ApiConstants.femaleClassifies.get(position).getName())) {
                } else if (femaleTags.size() >= 6) {
                    ToastUtil.show(getResources().getString(R.string.hot_tag_tip) + 6);
                } else {
                    // Example: with five female tags collected, tapping a new tag adds it as the
                    // sixth. A seventh new tag then only shows the tip until a collected one is
                    // tapped again to remove it.
                    femaleTags.add(ApiConstants.femaleClassifies.get(position).getName());
                }
                return true;
            }
        });
        mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout tagView) {
                // Applies the same rules as the female listener, over ApiConstants.maleClassifies
                // and maleTags.
                if (maleTags.remove(ApiConstants.maleClassifies.get(position).getName())) {
                } else if (maleTags.size() >= 6) {
                    ToastUtil.show(getResources().getString(R.string.hot_tag_tip) + 6);
                } else {
                    maleTags.add(ApiConstants.maleClassifies.get(position).getName());
                }
                return true;
            }
        });

        // The classify lists are static, so after one successful load, later screens build the
        // adapters straight from the cache without a request.
        if (!ApiConstants.classifyLoaded) {
            loadHotTags();
        } else {
            initTagAdapters();
        }
    }

    private void onMaleLayoutClick(View view) {
        selectMale();
    }

    private void onFemaleLayoutClick(View v) {
        selectFemale();
    }

    private void onNextClick(View view) {
        saveHotTags();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Switches the screen to the male tag list.
    private void selectMale() {
        this.sexType = 2;
        femaleImg.setImageResource(R.mipmap.ic_sex_female_off);
        femaleTip.setImageResource(R.mipmap.ic_female_off);
        femaleButton.setTextColor(getResources().getColor(R.color.gray));

        maleButton.setTextColor(getResources().getColor(R.color.black));
        maleImg.setImageResource(R.mipmap.ic_sex_male);
        maleTip.setImageResource(R.mipmap.ic_male);

        mMaleFlowlayout.setVisibility(View.VISIBLE);
        mFemaleFlowlayout.setVisibility(View.GONE);

        // Tags collected for the other gender are dropped only in memory, with a toast. What was
        // saved earlier stays stored until saveHotTags overwrites it.
        if (mFemaleFlowlayout.getAdapter() != null && femaleTags.size() > 0) {
            mFemaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtil.show(getResources().getString(R.string.famale_hot_tag_clear));
            femaleTags.clear();
        }

        nextButton.setBackgroundResource(R.drawable.male_button);
    }

    private void selectFemale() {
        this.sexType = 1;
        femaleButton.setTextColor(getResources().getColor(R.color.black));
        femaleImg.setImageResource(R.mipmap.ic_sex_female);
        femaleTip.setImageResource(R.mipmap.ic_female);

        maleButton.setTextColor(getResources().getColor(R.color.gray));
        maleImg.setImageResource(R.mipmap.ic_sex_male_off);
        maleTip.setImageResource(R.mipmap.ic_male_off);

        mFemaleFlowlayout.setVisibility(View.VISIBLE);
        mMaleFlowlayout.setVisibility(View.GONE);

        // Mirror of the female case in selectMale.
        if (mMaleFlowlayout.getAdapter() != null && maleTags.size() > 0) {
            mMaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtil.show(getResources().getString(R.string.male_hot_tag_clear));
            maleTags.clear();
        }

        nextButton.setBackgroundResource(R.drawable.famale_button);
    }

    /**
     * Fetches the classify list and acts only on the success path. Errors and completion are
     * ignored, so a failed request leaves initTagAdapters uncalled and the screen shows no tags.
     */
    private void loadHotTags() {
        HttpManager.getInstance().createService(BookService.class)
                .bookClassify()
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onCompleted() {

                    }

                    @Override
                    protected void onError(String error) {

                    }

                    @Override
                    protected void onSuccess(Object response) {
                        handleClassify((BookClassify) response);
                    }

                    protected void handleClassify(BookClassify response) {
                        // Only code 0 counts as success. The inner classifyLoaded check covers a
                        // load that finished while this request was pending: the shared lists are
                        // then not appended to again, and the adapters are simply built from them.
                        // An empty or null list changes nothing, so the next visit requests again.
                        if (response.getCode() == 0) {
                            List<BookClassify.Classify> list = response.getData();
                            if (!ApiConstants.classifyLoaded) {
                                if (list != null && !list.isEmpty()) {
                                    // Gender 1 is female, 2 is male, anything else goes to both lists.
                                    for (BookClassify.Classify classify : list) {
                                        classify.setChildren(null);
                                        if (classify.getGender() == 1) {
                                            ApiConstants.femaleClassifies.add(classify);
                                        } else if (classify.getGender() == 2) {
                                            ApiConstants.maleClassifies.add(classify);
                                        } else {
                                            // A classify with gender 0, for example, is added to
                                            // both lists as the same object, so it appears in both
                                            // layouts.
                                            ApiConstants.femaleClassifies.add(classify);
                                            ApiConstants.maleClassifies.add(classify);
                                        }
                                    }
                                    ApiConstants.classifyLoaded = true;
                                    initTagAdapters();
                                }
                            } else {
                                initTagAdapters();
                            }
                        }
                    }
                });
    }

    /**
     * Builds both tag layouts from the shared classify lists, each capped at six selections to
     * match the tap limit. It then restores the saved tags for the stored gender.
     */
    private void initTagAdapters() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        mFemaleFlowlayout.setMaxSelectCount(6);
        mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConstants.femaleClassifies) {

            @Override
            public View getView(FlowLayout parent, int position, BookClassify.Classify o) {
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.famale_tv, mFemaleFlowlayout, false);
                tv.setText(o.getName());
                return tv;
            }
        });
        mMaleFlowlayout.setMaxSelectCount(6);
        mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConstants.maleClassifies) {

            @Override
            public View getView(FlowLayout parent, int position, BookClassify.Classify o) {
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.male_tv, mMaleFlowlayout, false);
                tv.setText(o.getName());
                return tv;
            }
        });

        // Restore the previously saved tags as the selection.
        List<String> list = SpUtils.getObject(BaseApplication.getAppContext(), ApiConstants.hotTagsKey, List.class);
        if (list != null && list.size() > 0) {
            // The array is sized for every saved tag, but only tags whose name matches a classify
            // get an index, and Arrays.copyOf trims it to the matched count. Example: saved [A, B,
            // C], where A sits at 4, C at 1 and B is gone, gives {4, 1, 0} with index 2, so {4, 1}
            // is selected. Every saved name, B included, still goes into the tag list.
            int[] selectedIndexes = new int[list.size()];

            // The restore targets the lists of the gender read from storage (default 1, female)
            // rather than sexType.
            int sexType = SpUtils.getInt(this, "sp_sex", 1);
            if (sexType == 1) {
                int index = 0;
                for (String tag : list) {
                    femaleTags.add(tag);
                    for (int i = 0; i < ApiConstants.femaleClassifies.size(); i++) {
                        if (ApiConstants.femaleClassifies.get(i).getName().equals(tag)) {
                            selectedIndexes[index] = i;
                            index = index + 1;
                            break;
                        }
                    }
                }
                mFemaleFlowlayout.getAdapter().setSelected(java.util.Arrays.copyOf(selectedIndexes, index));
            } else {
                int index = 0;
                for (String tag : list) {
                    maleTags.add(tag);
                    for (int i = 0; i < ApiConstants.maleClassifies.size(); i++) {
                        if (ApiConstants.maleClassifies.get(i).getName().equals(tag)) {
                            selectedIndexes[index] = i;
                            index = index + 1;
                            break;
                        }
                    }
                }
                mMaleFlowlayout.getAdapter().setSelected(java.util.Arrays.copyOf(selectedIndexes, index));
            }
        }
    }

    /**
     * Stores the live gender's names, in tap order, under the single hotTagsKey, so saving as one
     * gender replaces the other's saved tags. Each stored tag is also logged as its own analytics
     * event, and an empty list is saved too. The gender is then stored for the next visit, the
     * screen finishes, and an EmptyEvent is posted on the default EventBus.
     */
    private void saveHotTags() {
        if (sexType == 1) {
            for (String tag : femaleTags) {
                AnalyticsTracker.getInstance(this).trackEventWithAttribute("reset_famale_hot_tag", tag);
            }

            SpUtils.putObject(
                    BaseApplication.getAppContext(),
                    ApiConstants.hotTagsKey, femaleTags
            );
        } else {
            for (String tag : maleTags) {
                AnalyticsTracker.getInstance(this).trackEventWithAttribute("reset_male_hot_tag", tag);
            }

            SpUtils.putObject(BaseApplication.getAppContext(), ApiConstants.hotTagsKey, maleTags);
        }

        SpUtils.putInt(this, "sp_sex", this.sexType);
        finish();
        EventBus.getDefault().post(new EmptyEvent());
    }
}
