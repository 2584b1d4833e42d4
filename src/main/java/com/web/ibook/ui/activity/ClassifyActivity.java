/*
 * Shows book categories as tappable tags in two flow layouts, one female and one male. The
 * category lists and the classifyLoaded flag live in static ApiConstants fields, so they are
 * shared by every instance of this screen. The first visit fetches categories through
 * BookService.bookClassify and sorts them by gender into those lists. Later visits render straight
 * from the lists. A tag tap logs click_classify and opens ClassifyDetailActivity with the chosen
 * Classify under the extra key "ClassifyItem". onDestroy cancels the request if one was started.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;
import com.web.ibook.widget.flowLayout.FlowLayout;

import java.util.List;

public class ClassifyActivity extends BaseActivity{

    @BindView(R.id.female_flowlayout)
    TagFlowLayout mFemaleFlowlayout;

    @BindView(R.id.male_flowlayout)
    TagFlowLayout mMaleFlowlayout;

    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.search)
    ImageView mSearch;

    /**
     * Kept so onDestroy can cancel the request. It stays null when the cached lists were used and
     * no request was made.
     */
    private RxObserver<BookClassify> classifyCallback = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void initViews() {

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifyActivity.this.finish();
            }
        });

        //点击监听事件
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassifyActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });

        // The flag is static, so once any instance has loaded the categories, later instances skip
        // the network call.
        if (!ApiConstants.classifyLoaded) {
            LogUtil.d("TAG","ClassifyActivity ClassifyLoadedFlag"+ApiConstants.classifyLoaded);
            loadClassifies();
        }else {
            showClassifies();
        }
    }


    @Override
    public void initVariables() {


    }

    @Override
    public void initToolbar() {

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The adapters exist only after showClassifies has run. They are null while the
        // response is pending or when it never arrived.
        if (mFemaleFlowlayout.getAdapter()!=null){
            mFemaleFlowlayout.getAdapter().notifyDataChanged();
        }
        if (mMaleFlowlayout.getAdapter()!=null){
            mMaleFlowlayout.getAdapter().notifyDataChanged();
        }
    }

    private void showClassifies(){

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Limits each flow layout to at most one selected tag.
        mFemaleFlowlayout.setMaxSelectCount(1);
        // The adapter is built on the static list itself. The position passed to onTagClick
        // therefore indexes the same list used here.
        mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>( ApiConstants.femaleClassifies) {
            @Override
            public View getView(FlowLayout parent, int position, BookClassify.Classify s) {
                LanguageTextView tv = (LanguageTextView) mInflater.inflate(R.layout.famale_tv,
                        mFemaleFlowlayout, false);
                tv.setText(s.getName());
                return tv;
            }
        });
        mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped position maps directly into the female list, so the list must not
                // change between drawing and tapping.
                BookClassify.Classify classify = ApiConstants.femaleClassifies.get(position);
                AnalyticsTracker.getInstance(ClassifyActivity.this).trackEventWithAttribute("click_classify",classify.getName());

                Intent intent = new Intent(ClassifyActivity.this,ClassifyDetailActivity.class);
                intent.putExtra("ClassifyItem",classify);
                startActivity(intent);

                return true;
            }
        });

        mMaleFlowlayout.setMaxSelectCount(1);
        mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConstants.maleClassifies) {

            @Override
            public View getView(FlowLayout parent, int position, BookClassify.Classify s) {
                LanguageTextView tv = (LanguageTextView) mInflater.inflate(R.layout.male_tv,
                        mMaleFlowlayout, false);
                tv.setText(s.getName());
                return tv;
            }
        });
        mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                BookClassify.Classify classify = ApiConstants.maleClassifies.get(position);

                AnalyticsTracker.getInstance(ClassifyActivity.this).trackEventWithAttribute("click_classify",classify.getName());

                Intent intent = new Intent(ClassifyActivity.this,ClassifyDetailActivity.class);
                intent.putExtra("ClassifyItem",classify);
                startActivity(intent);

                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_layout;
    }

    /**
     * Starts the category request; the result arrives through classifyCallback.
     */
    private void loadClassifies() {

        classifyCallback = new RxObserver<BookClassify>(){

            @Override
            protected void onSuccess(BookClassify data) {

                handleClassify(data);
            }
            // Every path through this method ends in showClassifies, so the layouts get adapters
            // on a non-zero code too. In that case they show whatever the static lists already
            // hold, possibly nothing.
            protected void handleClassify(BookClassify data) {

                if(data.getCode() == 0){
                    List<BookClassify.Classify> classifies = data.getData();

                    // Re-checked here because the flag may have been set after the request
                    // started, and filling the lists again would duplicate every category.
                    if (!ApiConstants.classifyLoaded) {

                        LogUtil.d("TAG","ClassifyActivity getBookClassifyClassifyLoadedFlag"+ApiConstants.classifyLoaded);
                        if (classifies!=null && !classifies.isEmpty()) {
                            for (BookClassify.Classify classify : classifies) {
                                // drop child categories before storing
                                classify.setChildren(null);
                                // Gender 1 goes to the female list and 2 to the male list. Any
                                // other value appears in both; for example, a category with gender
                                // 0 shows in both layouts.
                                if(classify.getGender() == 1){
                                    ApiConstants.femaleClassifies.add(classify);
                                }else if(classify.getGender() == 2){
                                    ApiConstants.maleClassifies.add(classify);
                                }else{
                                    ApiConstants.femaleClassifies.add(classify);
                                    ApiConstants.maleClassifies.add(classify);
                                }
                            }
                            // The flag is set only for a non-empty list, so an empty response
                            // leaves it false and the next visit fetches again.
                            ApiConstants.classifyLoaded = true;
                            showClassifies();
                        }
                    }
                    showClassifies();
                } else {
                    showClassifies();
                }
            }

            @Override
            protected void onError(String errorMsg) {

            }
        };
        // The schedulers transformer is applied before subscribe, so classifyCallback receives the
        // result through RxSchedulers' configured schedulers.
        HttpManager.getInstance().createService(BookService.class)
                .bookClassify()
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(classifyCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the cache path was taken, because then loadClassifies never ran.
        if (classifyCallback != null) {
            classifyCallback.onCancel();
        }
    }
}
