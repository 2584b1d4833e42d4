/*
 * Shows the detail page for one book, whose id comes from the launching intent. It starts a detail
 * request and a chapter-list request together, then binds the cover, metadata, tags, shelf state
 * and a grid of related books once the detail response arrives. The related grid mixes
 * recommendations embedded in the detail response with pages fetched through a recommendation
 * manager, which are queued in pendingRecommends and capped at eight visible items. Shelf state
 * lives in isCollected and is changed by the BookShelfListener callbacks and by the reader's
 * activity result, each followed by updateShelfState. A static activity stack in ApiConstants
 * records chained detail pages so the back-home button can close them all at once.
 */
package com.web.ibook.ui.activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.inner.ad.AdConfig;
import com.inner.ad.AdManager;
import com.inner.ad.listener.AdListener;
import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.login.BookManager;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.recommend.RecommendScene;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.listener.BookShelfListener;
import com.web.ibook.mode.BookShelfModel;
import com.web.ibook.ui.adapter.BaseRecordAdapter;
import com.web.ibook.ui.adapter.BookDetailAdapter;
import com.web.ibook.widget.ChapterDialog;
import com.web.ibook.widget.ExpandableTextView;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.ResultShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BookDetailActivity extends BaseActivity implements BookShelfListener {
    @BindView(R.id.Back)
    ImageView back;
    @BindView(R.id.Book_detail_error_root_layout)
    RelativeLayout errorRootLayout;
    @BindView(R.id.Back_home)
    ImageView mBackHome;
    @BindView(R.id.BookDetailScrollView)
    ScrollView scrollView;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.parent)
    RelativeLayout parentView;
    @BindView(R.id.loading_rootLayout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.head_ImageView)
    ImageView headImageView;
    @BindView(R.id.book_Border)
    LinearLayout bookBorder;
    @BindView(R.id.cover_ImageView)
    ImageView coverImageView;
    @BindView(R.id.name_textView)
    LanguageTextView nameTextView;
    @BindView(R.id.author_textView)
    LanguageTextView authorTextView;
    @BindView(R.id.count_textView)
    LanguageTextView countTextView;
    @BindView(R.id.book_shelf_layout)
    LinearLayout bookShelfLayout;
    @BindView(R.id.book_shelf_imageView)
    ImageView bookShelfImageView;
    @BindView(R.id.join_bookShelf_textView)
    LanguageTextView joinBookShelfTextView;
    @BindView(R.id.book_shelf_empty)
    LinearLayout bookShelfEmpty;
    @BindString(R.string.author)
    String author;
    @BindString(R.string.word_count)
    String wordCount;
    @BindView(R.id.about_textView)
    ExpandableTextView aboutTextView;
    @BindView(R.id.last_chapter_textView)
    LanguageTextView lastChapterTextView;
    @BindView(R.id.tag_layout)
    LinearLayout tagLayout;
    @BindView(R.id.copy_right)
    LanguageTextView copyRight;
    LanguageTextView openBookTextView;
    @BindView(R.id.book_shelf_tv_empty)
    TextView bookShelfTvEmpty;
    @BindView(R.id.memories_chapter_layout)
    RelativeLayout memoriesChapterLayout;
    @BindView(R.id.BookDetail_detail_ad_action)
    FrameLayout detailAdAction;
    @BindView(R.id.BookDetail_related_recycler_view)
    RecyclerView relatedRecyclerView;

    /**
     * Passes null, so a refresh only takes fetched recommendations from the queue and adds no
     * embedded ones; loadRelatedRecommend reads bookData, which is set only after a successful
     * detail response.
     */
    @OnClick(R.id.chg_related)
    void onRefreshRelatedRecommendAction() {
        loadRelatedRecommend(null);
    }

    private String bookId;
    private String bookName;
    private String bookFrom;
    /**
     * Stays null until a chapter response with code 0 is parsed, and each parse replaces the whole
     * list; list indexes are the chapter positions saved into reading records.
     */
    private List<BookChapter> chapters;
    private ChapterDialog chapterDialog;
    private BookDetailEntity.DataBean bookData;
    private BookShelfModel bookShelfModel;
    private CollBook collBook;
    /**
     * True when the book is already in the local collection repository or a shelf add has
     * succeeded; updateShelfState redraws the shelf button from this flag.
     */
    private boolean isCollected = false;
    /**
     * Starts true because initViews always issues a chapter request; saveChapters or a request
     * error clears it.
     */
    private boolean chaptersLoading = true;
    private BookDetailAdapter relatedAdapter;
    /**
     * Besides fetching pages, this manager supplies the per-book context passed with every
     * reportAction call, keyed by book id.
     */
    private RecommendManager recommendManager = RecommendManager.create(new RecommendScene.RankScene());
    /**
     * Fetched recommendations not yet shown; loadRelatedRecommend fetches another page only while
     * fewer than eight are queued.
     */
    ArrayList<BookBatchDetailList.Detail> pendingRecommends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail_layout;
    }

    @Override
    public void initVariables() {
        // getStringExtra returns null when the extra is absent, and that null is passed straight
        // to both requests.
        bookId = getIntent().getStringExtra("book_id");
        bookFrom = getIntent().getStringExtra("book_from");
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void initViews() {
        back.setOnClickListener(view -> BookDetailActivity.this.onBackClick(view));
        // Back-home shows only when more than two detail pages are recorded; the stack is filled
        // by onRelatedItemClick.
        if (ApiConstants.activityStack != null && ApiConstants.activityStack.size() > 2) {
            mBackHome.setVisibility(View.VISIBLE);
        } else {
            mBackHome.setVisibility(View.INVISIBLE);
        }
        share.setOnClickListener(view -> BookDetailActivity.this.onShareClick(view));
        mBackHome.setOnClickListener(view -> BookDetailActivity.this.onBackHomeClick(view));

        // The detail callback later uses relatedAdapter, so the adapter created in
        // initRelatedListAndAd must exist before a response is handled; retries call this same
        // method.
        loadBookDetail();
        initRelatedListAndAd();
        bookShelfModel = new BookShelfModel(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onShareClick(View view) {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("click_share", "详情页面");
        // bookData is set only after a successful detail response; the "from_slide" share shows the
        // app icon, so the cover may be null before then.
        new ResultShareDialog(BookDetailActivity.this, bookData == null ? null : bookData.getCover(), "from_slide").show();
    }

    private void onBackHomeClick(View view) {
        // finish() only schedules destruction, so onDestroy's removal from the stack does not
        // shift the indexes while this loop runs; the clear then empties the stack, and this page
        // finishes whether or not it was recorded.
        int size = ApiConstants.activityStack.size();
        for (int i = 0; i < size; i++) {
            if (ApiConstants.activityStack.get(i) != null) {
                ApiConstants.activityStack.get(i).finish();
            }
        }
        ApiConstants.activityStack.clear();
        finish();
    }

    @Override
    public void showErrorView() {

    }

    private void initRelatedListAndAd() {
        // Four columns, so the eight-item cap in fillRelatedRecommend fills two rows.
        relatedRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        relatedAdapter = new BookDetailAdapter(this, R.layout.item_book_detail_layout, null);
        relatedRecyclerView.setAdapter(relatedAdapter);

        // The retry button inside the error layout reruns loadBookDetail, which requests both the
        // detail and the chapters again.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onRetryClick);
        // Ads load only when AdFreeManager reports they are needed; the three sources get the same
        // value, and a loaded ad is shown inside detailAdAction.
        if (AdFreeManager.get().isNeedShowAd()) {
            AdConfig.Builder builder = new AdConfig.Builder();
            builder.addSource("dfp", 1000);
            builder.addSource("fb", 1000);
            builder.addSource("admob", 1000);
            AdConfig adConfig = builder.build();
            AdManager.getInstance(this).loadAd("book_B_detail", adConfig, new AdListener() {
                @Override
                public void onAdLoaded(String place, String adType, String adsSource) {
                    AdManager.getInstance(BookDetailActivity.this).showAd(place, detailAdAction);
                }
            });
        }
        relatedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                BookDetailActivity.this.onRelatedItemClick(adapter, view, position);
            }
        });
        relatedAdapter.setItemAttachListener(new BaseRecordAdapter.ItemAttachListener() {
            @Override
            public void onItemAttached(BaseViewHolder viewHolder) {
                // Each attached grid item reports a "show" action with its recommendation context,
                // which is null for ids the manager did not fetch, such as embedded
                // recommendations. Items of any other type are ignored.
                String uuId = null, name = null;
                int position = viewHolder.getAdapterPosition();
                Object mdl = relatedAdapter.getData().get(position);
                if (mdl instanceof BookDetailEntity.DataBean.RecommendationBean) {
                    BookDetailEntity.DataBean.RecommendationBean bookDetail = (BookDetailEntity.DataBean.RecommendationBean) mdl;
                    uuId = bookDetail.getId();
                    name = bookDetail.getName();
                } else if (mdl instanceof BookBatchDetailList.Detail) {
                    BookBatchDetailList.Detail bookDetail = (BookBatchDetailList.Detail) mdl;
                    uuId = bookDetail.id;
                    name = bookDetail.name;
                } else {
                    return;
                }
                ParadigmEntity.RecommendItem item = recommendManager.getItem(uuId);
                recommendManager.reportAction(uuId, "show", item == null ? null : item.getContext());
                Map<String, String> params = new HashMap<>();
                params.put("BookName", name);
                AnalyticsTracker.getInstance(BookDetailActivity.this).trackEventWithParams("stat_related_recommend_show", params);
            }

            @Override
            public void onItemDetached(BaseViewHolder viewHolder) {

            }
        });
    }

    private void onRetryClick(View view) {
        loadBookDetail();
    }

    /**
     * Errors show the error layout with its retry button and hide the loading layout; a response
     * without data, name or id shows a toast and closes the page.
     */
    private void loadBookDetail() {
        HttpManager.getInstance().createService(BookService.class)
                .bookInfo(bookId)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object result) {
                        handleBookDetail((BookDetailEntity) result);
                    }

                    @Override
                    protected void onError(String msg) {
                        errorRootLayout.setVisibility(View.VISIBLE);
                        loadingRootLayout.setVisibility(View.GONE);
                    }

                    protected void handleBookDetail(BookDetailEntity bookDetailEntity) {
                        BookDetailEntity.DataBean data = bookDetailEntity.getData();
                        if (data == null || data.getName() == null || data.getId() == null) {
                            ToastUtil.showToast(R.string.get_detail_error);
                            finish();
                            return;
                        }
                        if (data != null) {
                            errorRootLayout.setVisibility(View.GONE);
                            bookData = data;
                            bindBookDetail(data);
                            loadingRootLayout.setVisibility(View.GONE);
                        } else {
                            errorRootLayout.setVisibility(View.VISIBLE);
                            loadingRootLayout.setVisibility(View.GONE);
                        }
                    }
                });
        // The chapter request is issued without waiting for the detail response, so the two can
        // finish in either order.
        loadChapters();
    }

    private void bindBookDetail(BookDetailEntity.DataBean data) {
        // The cover is loaded twice: once plainly with a placeholder, and once with a blur for the
        // header background, using radius 20 and sampling 8.
        Glide.with(BaseApplication.getAppContext())
                .load(ApiConstants.IMAGE_BASE_URL + data.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_book_loading))
                .into(coverImageView);
        Glide.with(BaseApplication.getAppContext())
                .load(ApiConstants.IMAGE_BASE_URL + data.getCover())
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(20, 8)))
                .into(headImageView);
        bookName = data.getName();
        nameTextView.setText(bookName);
        authorTextView.setText(author + data.getAuthor());
        // The word count is shown in units of ten thousand, e.g. 125000 words becomes 12.5f before
        // the wordCount resource formats it.
        String wordCounts = String.format(wordCount, data.getWord_count() / 10000f);
        countTextView.setText(wordCounts);
        // The description is shown as-is in the default language and is otherwise converted by
        // DateUtils.convertLanguage.
        if (SpUtils.isDefaultLanguage()){
            aboutTextView.setText(data.getDescription());
        } else {
            String desc = DateUtils.convertLanguage(data.getDescription());
            aboutTextView.setText(desc);
        }
        if (data.getCopyright() == 1) {
            copyRight.setVisibility(View.VISIBLE);
            copyRight.setText(String.format(getString(R.string.book_detail_copy_right), data.getProvider()));
        } else {
            copyRight.setVisibility(View.INVISIBLE);
        }
        if (data.getFinished() == 1) {
            lastChapterTextView.setText(getString(R.string.finish));
        } else {
            lastChapterTextView.setText(data.getLast_chapter());
        }
        memoriesChapterLayout.setOnClickListener(view -> BookDetailActivity.this.showChapterDialog(view));

        // A book found in the local repository counts as collected. Otherwise a CollBook is built
        // from the response, so the reader and the shelf add both have an object to work with.
        collBook = CollBookRepository.getInstance().getCollBook(data.getId());
        if (collBook == null) {
            collBook = data.getCollBookBean();
            isCollected = false;
        } else {
            isCollected = true;
        }

        // Embedded recommendations from the response go in front of any fetched ones in the grid.
        loadRelatedRecommend(data.getRecommendation());
        relatedRecyclerView.scrollToPosition(0);

        updateShelfState();
        showTags(data);
    }

    /**
     * With eight or more queued, the grid is filled from the queue without a request; otherwise
     * one page is fetched for this book, appended to the queue, and then the grid is filled.
     */
    private void loadRelatedRecommend(final List<BookDetailEntity.DataBean.RecommendationBean> dataList) {
        if (pendingRecommends.size() >= 8) {
            fillRelatedRecommend(dataList);
            return;
        }
        recommendManager.fetchPage(bookData.getId(), bookData.getName(), new RecommendManager.RecommendCallback() {
            @Override
            public void onBookRetrieved(List<BookBatchDetailList.Detail> books) {
                pendingRecommends.addAll(books);
                fillRelatedRecommend(dataList);
            }
        });
    }

    /**
     * Starts from the items already in the grid, so a refresh replaces old items instead of
     * emptying the grid first.
     */
    private void fillRelatedRecommend(List<BookDetailEntity.DataBean.RecommendationBean> dataList) {
        ArrayList<Object> data = new ArrayList<>(relatedAdapter.getData());
        int maxCount = 8;
        int total = 0;
        boolean changed = false;
        // Moves up to eight queued items onto the end, dropping the oldest from the front each
        // time the size passes eight. With a full grid and three queued items, three old items go
        // and five stay; with eight queued, the whole grid is replaced.
        while (pendingRecommends.size() > 0 && total < maxCount) {
            ++total;
            data.add(pendingRecommends.remove(0));
            if (data.size() > maxCount) {
                data.remove(0);
            }
            changed = true;
        }
        // Embedded items are inserted at the front one by one, so they end up in reverse order,
        // and they are removed from the caller's list. For example, with an empty grid, five
        // queued and ten embedded items, five fetched items are shown after three embedded ones.
        while (data.size() < maxCount && dataList != null && dataList.size() > 0) {
            data.add(0, dataList.remove(0));
            changed = true;
        }
        // The toast appears only when neither source added anything, and the grid is reset to the
        // same items anyway.
        relatedAdapter.setNewData(data);
        if (!changed) {
            ToastUtil.showToast(R.string.detail_related_recommend_no_data);
        }
    }

    private void showChapterDialog(View view) {
        // The wait toast shows until chapters have been parsed. A non-zero-code chapter request
        // leaves this flag set; a failed one clears it, and the next tap asks again. A loaded but
        // empty list opens nothing.
        if (chapters == null && !chaptersLoading) {
            chaptersLoading = true;
            loadChapters();
        }
        if (chaptersLoading) {
            ToastUtil.showToast(R.string.wait_for_loading);
        } else if (chapters != null && chapters.size() > 0) {
            // The dialog is built with the screen height minus the status bar, then set to two
            // thirds of that and anchored at the bottom; for example, 1920 minus 60 gives 1860, so
            // the dialog is 1240 high.
            int height = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight();
            chapterDialog = new ChapterDialog(this, chapters, height, chapterItemClickListener);
            chapterDialog.setOnDismissListener(null);
            chapterDialog.setHeight(height * 2 / 3);
            chapterDialog.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Only a response with code 0 is parsed. Another code leaves chaptersLoading true, while
     * onError clears it without setting chapters.
     */
    private void loadChapters() {
        HttpManager.getInstance().createService(BookService.class)
                .bookChapters(bookId)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object result) {
                        handleChapters((IBookChaptersEntity) result);
                    }

                    @Override
                    protected void onError(String msg) {
                        chaptersLoading = false;
                    }

                    @Override
                    protected void onCompleted() {

                    }

                    protected void handleChapters(IBookChaptersEntity bookChapterEntity) {
                        if (bookChapterEntity.getCode() == 0) {
                            saveChapters(bookChapterEntity.getData());
                        }
                    }
                });
    }

    /**
     * Maps each server chapter to a BookChapter carrying the book id, chapter id, title and word
     * count. chaptersLoading is cleared only after the list is complete, so showChapterDialog
     * never opens a half-built list.
     */
    private void saveChapters(IBookChaptersEntity.DataBean data) {
        chapters = new ArrayList<>();
        chapters.clear();
        for (IBookChaptersEntity.DataBean.ChaptersBean temp : data.getChapters()) {
            BookChapter chapter = new BookChapter();
            chapter.setBookId(data.getBook_id());
            chapter.setId(temp.getId());
            chapter.setTitle(temp.getName());
            chapter.setWordCount((long) temp.getWord_count());
            chapters.add(chapter);
        }
        chaptersLoading = false;
    }

    /**
     * Clears earlier tags first, so binding again does not duplicate them; the status tag is
     * always first.
     */
    private void showTags(BookDetailEntity.DataBean data) {
        tagLayout.removeAllViews();
        TextView tagView;
        List<BookDetailEntity.DataBean.CategoriesBean> categories = data.getCategories();
        if (data.getFinished() == 1) {
            // The two numeric arguments go to DateUtils.createTagView unchanged for every tag.
            tagView = DateUtils.createTagView(this, getString(R.string.finish), 6, 4);
            tagLayout.addView(tagView);
        } else {
            tagView = DateUtils.createTagView(this, getString(R.string.serialize), 6, 4);
            tagLayout.addView(tagView);
        }
        // at most two category tags after the status tag
        for (int i = 0; i < categories.size(); i++) {
            if (i > 1) {
                return;
            }
            tagView = DateUtils.createTagView(this, categories.get(i).getName(), 6, 4);
            tagLayout.addView(tagView);
        }
    }

    /**
     * Both views are bound through ButterKnife's OnClick rather than the listeners set in
     * initViews.
     */
    @OnClick({R.id.BookDetail_join_bookShelf_layout, R.id.BookDetail_openBook_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.BookDetail_join_bookShelf_layout:
                // Adding is skipped when the book is already collected or has no book id.
                // bookShelfModel received this activity as its listener, so the outcome arrives
                // through onAddShelfSucceeded or onAddShelfFailed.
                if (isCollected || collBook == null || collBook.getBookId() == null) {

                } else {
                    bookShelfModel.addBookShelf(collBook);
                }
                break;
            case R.id.BookDetail_openBook_textView:
                // collBook is null until the detail response is bound, so taps before then do
                // nothing.
                if (collBook == null) {
                    return;
                }
                openReader();
                break;
        }
    }

    /**
     * The book is handed to the reader through the BookManager singleton rather than the intent;
     * the extras carry only the collected flag and the source.
     */
    private void openReader() {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("book_detail_to_readAct", bookName);
        Map<String, String> params = new HashMap<>();
        params.put("BookName", collBook.getTitle());
        params.put("BookFrom", bookFrom);
        AnalyticsTracker.getInstance(this).trackEventWithParams("to_book_read", params);
        Intent intent = new Intent(BookDetailActivity.this, ReadActivity.class);
        BookManager.getInstance().setCollBook(collBook);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", isCollected);
        bundle.putString("book_from", bookFrom);
        intent.putExtras(bundle);
        // Starting for a result lets onActivityResult read the collected state back after the
        // reader changes the shelf.
        startActivityForResult(intent, 0);
    }

    /**
     * The collected state hides the icon and shows a fixed label in common_h2, while the other
     * state restores the icon and the join text.
     */
    private void updateShelfState() {
        if (isCollected) {
            bookShelfImageView.setVisibility(View.GONE);
            joinBookShelfTextView.setText("已添加");
            joinBookShelfTextView.setTextColor(ContextCompat.getColor(this,R.color.common_h2));
        } else {
            bookShelfImageView.setVisibility(View.VISIBLE);
            bookShelfImageView.setImageResource(R.mipmap.join_bookshelf);
            joinBookShelfTextView.setText(R.string.join_the_bookshelf);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button, which closes the page like the back image
        // does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onAddShelfFailed() {
        // The shelf add did not go through, so the button returns to its join state.
        isCollected = false;
        updateShelfState();
    }

    @Override
    public void onAddShelfSucceeded() {
        // The book name and source sent to analytics come from the bound detail and the launch
        // intent.
        isCollected = true;
        updateShelfState();
        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookName);
        params.put("BookFrom", bookFrom);
        AnalyticsTracker.getInstance(this).trackEventWithParams("stat_add_book_to_shelf", params);
        ToastUtil.showToast(R.string.join_the_bookshelf_successfully);
    }

    @Override
    public void showError() {
        isCollected = true;
        updateShelfState();
    }

    @Override
    public void onRemovedFromShelf() {
        isCollected = false;
        updateShelfState();
        ToastUtil.showToast(R.string.remove_the_bookshelf_successfully);
    }

    @Override
    protected void onDestroy() {
        // Drops this page from the shared stack that onBackHomeClick walks and initViews counts.
        super.onDestroy();
        if(ApiConstants.activityStack!=null){
            ApiConstants.activityStack.remove(this);
        }
    }

    public void onRelatedItemClick(BaseQuickAdapter adapter, View view, final int position) {
        AnalyticsTracker.getInstance(BookDetailActivity.this).trackEventWithAttribute("book_city_to_book_detail","相关推荐");
        String uuId = null, bookName = null;
        // The clicked item can be either an embedded recommendation or a fetched one, so the id
        // and name are read according to its type; any other type is ignored.
        Object mdl = adapter.getData().get(position);
        if (mdl instanceof BookDetailEntity.DataBean.RecommendationBean) {
            BookDetailEntity.DataBean.RecommendationBean bookDetail = (BookDetailEntity.DataBean.RecommendationBean) mdl;
            uuId = bookDetail.getId();
            bookName = bookDetail.getName();
        } else if (mdl instanceof BookBatchDetailList.Detail) {
            BookBatchDetailList.Detail bookDetail = (BookBatchDetailList.Detail) mdl;
            uuId = bookDetail.id;
            bookName = bookDetail.name;
        } else {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookName);
        params.put("BookFrom", "相关推荐");
        AnalyticsTracker.getInstance(BookDetailActivity.this).trackEventWithParams("to_book_detail", params);
        // The clicked book goes into a local bookId, so the intent and the recommendation report
        // below use the new id while this page keeps its own id (a retry reloads this book).
        String bookId = uuId;
        Intent intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", "相关推荐");
        startActivity(intent);
        // The current page is pushed once, when it first opens another detail page. initViews shows
        // the back-home button when the stack holds more than two entries, and onDestroy removes
        // the page again.
        if(ApiConstants.activityStack==null){
            ApiConstants.activityStack=new Stack<>();
        }
        if (!ApiConstants.activityStack.contains(this)) {
            ApiConstants.activityStack.add(this);
        }

        // The action is reported under the clicked book's id, with that book's context if the
        // manager fetched it.
        ParadigmEntity.RecommendItem item = recommendManager.getItem(bookId);
        recommendManager.reportAction(bookId, "detailPageShow", item == null ? null : item.getContext());
        Map<String, String> params1 = new HashMap<>();
        // this.bookName is the field, the current page's book, not the local name of the clicked
        // book.
        params1.put("BookName", this.bookName);
        AnalyticsTracker.getInstance(BookDetailActivity.this).trackEventWithParams("stat_related_recommend_click", params1);
    }

    /**
     * Used only by ChapterDialog, which is created after chapters is non-empty, so chapters and
     * chapterDialog are set when this runs.
     */
    private BaseQuickAdapter.OnItemClickListener chapterItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            AnalyticsTracker.getInstance(BookDetailActivity.this).trackEventWithAttribute("click_category", "详情");
            // the dialog may list chapters in reverse order
            if (chapterDialog.isReversed()) {
                // For example, with 100 chapters shown reversed, tapping the first row maps to
                // index 99.
                position = chapters.size() - position - 1;
            }
            // The existing reading record is reused, or a new one is created for this book; either
            // way the chapter is set with page 0, so the reader opens at the start of the tapped
            // chapter.
            BookRecordBean record = BookRecordRepository.getInstance().getBookRecord(collBook.getBookId());
            if (record != null) {
                record.setChapter(position);
                record.setPagePos(0);
            } else {
                record = new BookRecordBean();
                record.setBookId(collBook.getBookId());
                record.setChapter(position);
                record.setPagePos(0);
            }
            BookRecordRepository.getInstance().saveBookRecord(record);
            openReader();
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reader may return is_result_collected; a missing extra keeps the current value. This
        // runs for every request code, including cancelled results that carry data.
        if (data != null) {
            this.isCollected = data.getBooleanExtra("is_result_collected", this.isCollected);
            this.updateShelfState();
        }
    }
}
