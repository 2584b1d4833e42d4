/*
 * Shows the user's saved books in a three-column grid under a header that holds a promo banner, a
 * scrolling notice line and an ad slot. initViews wires the adapter and header, starts the shelf
 * request and schedules background update checks. Each shelf response stores banner and notice
 * items and swaps old recommended books in the database for new ones. It then rebuilds shelfBooks
 * from the database with a placeholder entry at the end, and a follow-up request marks shelf books
 * that have new chapters. shelfBooks is the same list the adapter shows, so every reload clears
 * and refills it in place before notifying.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.inner.ad.AdManager;
import com.inner.ad.AdParams;
import com.inner.ad.listener.SimpleAdListener;
import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.base.StatsTabFragment;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.contract.BookShelfView;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.entity.BookShelfEntity;
import com.web.ibook.event.MessageEvent;
import com.web.ibook.event.EmptyEvent;
import com.web.ibook.mode.BookShelfModel;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.adapter.BaseRecordAdapter;
import com.web.ibook.ui.adapter.BookShelfAdapter;
import com.web.ibook.ui.work.UpdateNotificationWork;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.BookManager;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.VerticalTextview;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BookShelfView for BookShelfModel, which is built with this fragment as its view; the
 * loading and error callbacks of that contract are left empty.
 */
public class LibraryFragment extends StatsTabFragment implements BookShelfView {
    @BindView(R.id.rv_book_shelf)
    RecyclerView mRvBookShelf;
    @BindView(R.id.refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    private BookShelfAdapter bookShelfAdapter;
    private BookShelfModel bookShelfModel;
    /**
     * Backing list handed to the adapter, so it is changed in place with clear and addAll and
     * never reassigned; a new list would not reach the adapter.
     */
    private List<CollBook> shelfBooks = new ArrayList();
    /**
     * Set to "1" or "2" by loadBookShelf. Until then it is empty, so any label choice that tests
     * for "1" falls to its else branch.
     */
    private String sex = "";
    private Banner banner;
    /**
     * Loaded from the is_first_shelf preference, default true; it stays true until a shelf
     * response with code 0 and data is handled.
     */
    private boolean isFirstShelf = false;
    /**
     * Observers of the latest requests, kept so onDestroy can cancel them; each new request
     * overwrites the earlier reference.
     */
    private RxObserver latestRequest = null;
    private RxObserver shelfRequest = null;
    private View bannerZone;
    private FrameLayout adZone;
    /**
     * Items of the type 1 shelf section, read by onBannerClick; null until a response carries that
     * section.
     */
    private List<BookShelfEntity.DataBean.DetailBean> bannerBooks = null;
    private VerticalTextview noticeView;
    /**
     * Items of the type 7 section, indexed by the click position of the notice view.
     */
    private List<BookShelfEntity.DataBean.DetailBean> noticeBooks = null;

    /**
     * Items of the type 8 section; handleShelf removes entries whose id is already saved before
     * inserting the rest.
     */
    private List<BookShelfEntity.DataBean.DetailBean> recommendBooks = null;
    /**
     * Saved books read from the database before each shelf request; handleShelf edits it in step
     * with the database while it swaps recommendations, then uses it to pick ids for the chapter
     * check.
     */
    private List<CollBook> localBooks = null;

    private boolean visibleFlag = true;

    @Override
    public void showLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library_layout;
    }

    @Override
    protected void initViews() {
        // Read before the first request so handleShelf knows whether to insert every
        // recommendation or only replace old ones.
        isFirstShelf = SpUtils.getBoolean(getContext(), "is_first_shelf", true);
        bookShelfModel = new BookShelfModel(this);
        // Pull-to-refresh calls onRefresh, which rechecks ads, retakes the saved-book snapshot and
        // reloads the shelf.
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        bookShelfAdapter = new BookShelfAdapter(shelfBooks);
        mRvBookShelf.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookShelfAdapter.openLoadAnimation(4);
        mRvBookShelf.setAdapter(bookShelfAdapter);

        bookShelfAdapter.setItemAttachListener(new BaseRecordAdapter.ItemAttachListener() {
            @Override
            public void onItemAttached(BaseViewHolder holder) {
                // This runs each time a row is attached, so a book scrolled out and back in is
                // reported as shown again. The header row comes first, so its count is taken off.
                int position = holder.getAdapterPosition() - bookShelfAdapter.getHeaderLayoutCount();
                // getItem returns null for a position outside the data, which the null check below
                // covers.
                final CollBook book = bookShelfAdapter.getItem(position);
                if (book != null) {

                    RecommendManager.reportShow(book.getBookId());
                }
            }

            @Override
            public void onItemDetached(BaseViewHolder holder) {

            }
        });

        bookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Click positions arrive with the header already taken off, so they index the book
                // data directly.
                CollBook collBook = bookShelfAdapter.getItem(position);
                // Books with the local flag skip both branches and only get the click report at
                // the end.
                if (!collBook.isLocal()) {
                    // A book with no last chapter switches the main pager to index 1 instead of
                    // opening the reader.
                    if (collBook.getLastChapter() != null) {
                        Map map = new HashMap();
                        map.put("BookName", collBook.getTitle());
                        // A sex of "1" picks the -女 source label and anything else the -男 label;
                        // the same rule recurs in the other click and delete handlers.
                        if (sex.equals("1")) {
                            map.put("BookFrom", "书架-女");
                        } else {
                            map.put("BookFrom", "书架-男");
                        }
                        AnalyticsTracker.getInstance(getContext()).trackEventWithParams("to_book_read", map);
                        AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("click_book_by_shelf", collBook.getTitle());
                        // 跳转至阅读界面
                        Intent intent = new Intent(getContext(), ReadActivity.class);
                        Bundle bundle = new Bundle();
                        // The reader gets the book through BookManager rather than the
                        // Intent, so this must be set before startActivity.
                        BookManager.getInstance().setCollBook(collBook);
                        // Always true here, since every row on this shelf is a saved book.
                        bundle.putBoolean("extra_is_collected", true);
                        if (sex.equals("1")) {
                            bundle.putString("book_from", "书架-女");
                        } else {
                            bundle.putString("book_from", "书架-男");
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // This cast requires the fragment to sit in a MainActivity; the listener
                        // is set before notifyPagerListener so it is in place when that call runs.
                        MainActivity activity = (MainActivity) getActivity();
                        activity.setPagerListener(new MainActivity.PagerListener() {
                            @Override
                            public void onViewPagerReady(ViewPager mainVp) {
                                mainVp.setCurrentItem(1);
                            }
                        });
                        activity.notifyPagerListener();
                    }
                }
                // Reported for every click, local or not, after any navigation has been started.
                RecommendManager.getInstance().reportAction(collBook.getBookId(), "click", null);
            }
        });
        bookShelfAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view,
                                           final int position) {
                // The position indexes shelfBooks directly, which works because it is the list the
                // adapter shows.
                final CollBook book = shelfBooks.get(position);
                // A book with no last chapter gets no dialog, yet the long click is still consumed
                // by returning true.
                if (book.getLastChapter() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(book.getTitle());
                    builder.setView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.delete_confirm_dialog, null));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // 删除收藏
                            bookShelfModel.deleteBookShelf(book);
                            Map map = new HashMap();
                            map.put("BookName", book.getTitle());
                            if (sex.equals("1")) {
                                map.put("BookFrom", "书架-女");
                            } else {
                                map.put("BookFrom", "书架-男");
                            }
                            AnalyticsTracker.getInstance(getContext()).trackEventWithParams("delete_book_by_shelf", map);
                            // Removes the row from shelfBooks through the adapter; the position
                            // captured at long-click time must still point at this book when OK is
                            // pressed.
                            bookShelfAdapter.remove(position);
                            bookShelfAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                return true;
            }
        });

        // Runs after the adapter exists, since the header is attached to it.
        initHeader();
        // 每次打开自动进行当前书籍书籍更新检查
        loadBookShelf();
        // This is the snapshot of saved books that the shelf response uses to replace stale
        // recommendations and skip duplicates. onRefresh takes it again.
        localBooks = CollBookRepository.getInstance().getAllCollBooks();
        scheduleUpdateWork();
    }

    /**
     * Enqueues UpdateNotificationWork every 2 hours under the unique name LibraryFragment. With
     * KEEP, later calls from new openings leave an existing schedule in place instead of
     * restarting its timer.
     */
    private void scheduleUpdateWork() {
        PeriodicWorkRequest updateRequest =
                new PeriodicWorkRequest.Builder(UpdateNotificationWork.class, 2, TimeUnit.HOURS)
                        .addTag("LibraryFragment")
                        .build();

        WorkManager workManager = WorkManager.getInstance();
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork("LibraryFragment", ExistingPeriodicWorkPolicy.KEEP, updateRequest);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initHeader() {
        ViewGroup header = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_header_classify, null, false);

        bannerZone = header.findViewById(R.id.banner_zone);
        bannerZone.setVisibility(View.GONE);

        adZone = header.findViewById(R.id.ad_zone);

        // Banner
        banner = header.findViewById(R.id.book_city_banner);
        noticeView = header.findViewById(R.id.notice_v);

        bookShelfAdapter.addHeaderView(header);

        banner.setOnBannerListener(this::onBannerClick);

        noticeView.setTextStyle(12, 5, getResources().getColor(R.color.color_notice));// 设置属性
        noticeView.setTextStillTime(3000); // 设置停留时长间隔
        noticeView.setAnimTime(300); // 设置进入和退出的时间间隔
        noticeView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Skips a null item or an empty id; a valid one is logged and opens the detail
                // page for that id.
                if (noticeBooks.get(position) != null
                        && noticeBooks.get(position).getId().length() > 0) {
                    AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("book_city_to_book_detail", "通知");
                    Map map = new HashMap();
                    map.put("BookName", noticeBooks.get(position).getName());
                    if (sex.equals("1")) {
                        map.put("BookFrom", "通知-女");
                    } else {
                        map.put("BookFrom", "通知-男");
                    }
                    AnalyticsTracker.getInstance(getActivity()).trackEventWithParams("to_book_detail", map);
                    Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                    intent.putExtra("book_id", noticeBooks.get(position).getId());
                    intent.putExtra("book_from", "通知");
                    startActivity(intent);
                }
            }
        });
        // Called last because both of its branches touch bannerZone or adZone, which are set
        // above.
        updateAdVisibility();
    }

    /**
     * Hides both header slots when no ad is needed; otherwise starts a load, and the slots change
     * only when that load succeeds.
     */
    private void updateAdVisibility() {
        AdFreeManager adFreeManager = AdFreeManager.get();
        if (!adFreeManager.isNeedShowAd()) {
            bannerZone.setVisibility(View.GONE);
            adZone.setVisibility(View.GONE);
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        AdParams.Builder adBuilder = new AdParams.Builder();
        adBuilder.setAdCardStyle("admob", 1004);
        adBuilder.setRootLayout("common", R.layout.ad_common_native_card_medium4);
        adBuilder.setTitleId("common", R.id.common_title);
        adBuilder.setSubTitleId("common", R.id.common_sub_title);
        adBuilder.setIconId("common", R.id.common_icon);
        adBuilder.setActionId("common", R.id.common_action_btn);
        adBuilder.setCoverId("common", R.id.common_image_cover);
        adBuilder.setAdChoicesId("common", R.id.common_ad_choices_container);
        adBuilder.setMediaId("common", R.id.common_media_cover);

        AdParams adConfig = adBuilder.build();
        // Load callbacks can come after the ad-free state has changed, so onLoaded asks
        // AdFreeManager again before showing anything.
        AdManager.get(BaseApplication.getAppContext()).loadAd("book_N_bookshelf", adConfig, new SimpleAdListener() {
            @Override
            public void onLoaded(String placeId, String source, String creativeId) {
                LogUtil.i("LibraryFragment", "onLoaded:" + placeId + "---source:" + source);
                AdFreeManager adFreeManager = AdFreeManager.get();
                if (adFreeManager.isNeedShowAd()) {
                    // A loaded ad takes the banner's place: banner hidden, ad slot shown.
                    bannerZone.setVisibility(View.GONE);
                    adZone.setVisibility(View.VISIBLE);
                    showCachedAd();
                }
            }

            @Override
            public void onShow(String placeId, String source, String creativeId) {
                super.onShow(placeId, source, creativeId);
                LogUtil.i("LibraryFragment", "onShow:" + placeId + "---source:" + source);
            }

            @Override
            public void onLoading(String placeId, String source, String creativeId) {
                LogUtil.i("LibraryFragment", "onLoading:" + placeId + "---source:" + source);
            }

            @Override
            public void onError(String placeId, String source, String creativeId) {
                LogUtil.i("LibraryFragment", "onError:" + placeId + "---source:" + source);
            }

            @Override
            public void onDismiss(String placeId, String source, String creativeId) {
                LogUtil.i("LibraryFragment", "onDismiss:" + placeId);
            }
        });
    }

    /**
     * Shows the ad only if the placement reports it loaded. Earlier ad views are removed first so
     * repeated loads do not stack in adZone, and any exception is printed with the slot left as it
     * was.
     */
    private void showCachedAd() {
        try {
            if (AdManager.get(BaseApplication.getAppContext()).isLoaded("book_N_bookshelf")) {
                adZone.removeAllViews();
                AdManager.get(BaseApplication.getAppContext()).showAd("book_N_bookshelf", adZone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBannerClick(int position) {
        // Checks for a null list, an index past the end and a null item; e.g. with 3 banner items
        // a click at position 3 does nothing.
        if (bannerBooks != null && bannerBooks.size() > position && bannerBooks.get(position) != null) {
            AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("book_city_to_book_detail", "书架_banner");
            Map map = new HashMap();
            map.put("BookName", bannerBooks.get(position).getName());
            if (sex.equals("1")) {
                map.put("BookFrom", "书架_banner-女");
            } else {
                map.put("BookFrom", "书架_banner-男");
            }
            AnalyticsTracker.getInstance(getActivity()).trackEventWithParams("to_book_detail", map);
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtra("book_id", bannerBooks.get(position).getId());
            intent.putExtra("book_from", "书架_banner");
            startActivity(intent);
        }
    }

    /**
     * Reloads the shelf from the database on every resume so books saved or removed elsewhere
     * appear, then adds the placeholder so it stays the last row.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 当书籍更新后再次加载书籍
        shelfBooks.clear();
        shelfBooks.addAll(CollBookRepository.getInstance().getAllCollBooks());

        addPlaceholderBook();

        bookShelfAdapter.notifyDataSetChanged();
        // noticeView is null until the header is built; it scrolls only while the fragment is
        // resumed and is stopped again in onPause.
        if (noticeView != null) {
            noticeView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (noticeView != null) {
            noticeView.stopAutoScroll();
        }
    }

    /**
     * Does nothing when the fragment has no context; otherwise rechecks ads and retakes the
     * saved-book snapshot before sending the new request.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        if (getContext() != null) {
            updateAdVisibility();
            localBooks = CollBookRepository.getInstance().getAllCollBooks();
            loadBookShelf();
        }
    }

    /**
     * 将默认书籍添加到书架中
     */
    private void addPlaceholderBook() {
        // A fresh CollBook with update turned off. It is not saved to the database, so each
        // reload must add it again.
        CollBook placeholderBook = new CollBook();
        placeholderBook.setUpdate(false);
        shelfBooks.add(placeholderBook);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the held observers; either may still be null if that request was never made.
        if (latestRequest != null) {
            latestRequest.onCancel();
        }
        if (shelfRequest != null) {
            shelfRequest.onCancel();
        }
    }

    private void loadBookShelf() {
        // A stored sp_sex of 1, or none since the default is 1, gives "1"; any other value gives
        // "2". The string goes to the shelf request and picks the analytics labels.
        if (SpUtils.getInt(getContext(), "sp_sex", 1) == 1) {
            sex = "1";
        } else {
            sex = "2";
        }

        // A new observer on each load, so onDestroy only cancels the latest one.
        shelfRequest = new RxObserver() {
            @Override
            protected void onSuccess(Object res) {
                handleShelf((BookShelfEntity) res);
            }

            @Override
            protected void onError(String errorMsg) {
                // A failed request only closes the refresh spinner; shelfBooks keeps what onResume
                // or the last success put there.
                mSmartRefreshLayout.finishRefresh();
            }

            protected void handleShelf(BookShelfEntity bookShelfEntity) {
                // Only code 0 is parsed, but any other code still reaches the shelf rebuild and
                // finishRefresh below.
                if (
                        bookShelfEntity.getCode() == 0) {
                    List<BookShelfEntity.DataBean> bookShelfBeans = bookShelfEntity.getData();
                    if (bookShelfBeans != null) {
                        for (BookShelfEntity.DataBean bookShelfBean : bookShelfBeans) {
                            // Sections are told apart by type: 1 banner, 7 notice, 8
                            // recommendations; other types are ignored.
                            if (bookShelfBean.getType() == 1) {
                                bannerBooks = bookShelfBean.getDetail();
                            } else if (bookShelfBean.getType() == 7) {
                                noticeBooks = bookShelfBean.getDetail();
                                ArrayList<String> noticeNames = new ArrayList<>();
                                if (noticeBooks != null) {
                                    for (BookShelfEntity.DataBean.DetailBean noticeBook : noticeBooks) {
                                        noticeNames.add(noticeBook.getName());
                                    }
                                }
                                // Gets an empty list when the section has no details.
                                noticeView.setTextList(noticeNames);
                            } else if (bookShelfBean.getType() == 8) {
                                recommendBooks = bookShelfBean.getDetail();
                                // insertCount is the number of recommendations to insert. On the
                                // first shelf it is all of them. Otherwise it equals the number of
                                // old recommended books removed, so the count of recommendations
                                // stays the same across refreshes.
                                int insertCount = 0;
                                if (isFirstShelf) {
                                    insertCount = recommendBooks.size();
                                } else {
                                    // Deletes every recommended book from both the database and
                                    // the snapshot, counting one slot for each.
                                    if (localBooks != null && localBooks.size() > 0) {
                                        Iterator<CollBook> iterator = localBooks.iterator();
                                        while (iterator.hasNext()) {
                                            CollBook localBook = iterator.next();
                                            if (localBook != null && localBook.isRecommend()) {
                                                CollBookRepository.getInstance().deleteCollBook(localBook);
                                                iterator.remove();
                                                insertCount++;
                                            }
                                        }
                                    }
                                    // Drops recommendations whose id matches a book still in the
                                    // snapshot, which now holds only non-recommended books, so a
                                    // saved book is not added a second time.
                                    if (localBooks != null && localBooks.size() > 0) {
                                        Iterator<BookShelfEntity.DataBean.DetailBean> rIterator = recommendBooks.iterator();
                                        while (rIterator.hasNext()) {
                                            BookShelfEntity.DataBean.DetailBean recommendBook = rIterator.next();
                                            for (CollBook localBook : localBooks) {
                                                if (recommendBook.getId().equals(localBook.getBookId())) {
                                                    rIterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                // 循环次数小于原计划次数
                                for (int i = 0; i < insertCount; i++) {
                                    // 防止出现索引正标越界
                                    if (i == recommendBooks.size()) {
                                        break;
                                    }
                                    // Example: with 2 old recommendations and 3 saved books,
                                    // insertCount is 2; if 4 recommendations arrive and 1 matches
                                    // a saved id, 3 remain and the first 2 are saved. If only 1
                                    // remained, the loop would stop at i == 1.
                                    BookShelfEntity.DataBean.DetailBean recommendBook = recommendBooks.get(i);
                                    // create recommend book
                                    if (recommendBook != null) {
                                        // Marked non-local and recommended with update and update
                                        // tip on; being recommended also keeps it out of the
                                        // chapter check below.
                                        CollBook bookAbout = new CollBook();
                                        bookAbout.setBookId(recommendBook.getId());
                                        bookAbout.setTitle(recommendBook.getName());
                                        bookAbout.setAuthor(recommendBook.getAuthor());
                                        bookAbout.setCover(recommendBook.getCover());
                                        bookAbout.setRecommend(true);
                                        bookAbout.setLocal(false);
                                        bookAbout.setUpdate(true);
                                        bookAbout.setUpdateTip(true);
                                        // 将值添加带数据库
                                        CollBookRepository.getInstance().saveCollBook(bookAbout);
                                        // 添加当前推荐书籍到本地缓存
                                        localBooks.add(bookAbout);
                                    }
                                }
                                // Only books that are neither local nor recommended get their
                                // latest chapters fetched, and the request is skipped when none
                                // qualify.
                                if (localBooks.size() > 0) {
                                    List<String> bookIds = new ArrayList<>();
                                    for (CollBook tempBook : localBooks) {
                                        if (!tempBook.isLocal() && !tempBook.isRecommend()) {
                                            bookIds.add(tempBook.getBookId());
                                        }
                                    }
                                    if (bookIds.size() > 0) {
                                        fetchLatestChapters(bookIds);
                                    }
                                }
                            }
                        }
                        // 删除第一次打开书架的Flag
                        SpUtils.putBoolean(getContext(), "is_first_shelf", false);
                        // Cleared after any response with code 0 and data, even one with no type 8
                        // section, so later loads replace recommendations instead of inserting all
                        // of them.
                        isFirstShelf = false;
                    }
                }
                // Rebuilt from the database rather than from localBooks, so it holds the rows just
                // saved or deleted above.
                shelfBooks.clear();
                shelfBooks.addAll(CollBookRepository.getInstance().getAllCollBooks());
                // 添加默认书籍
                addPlaceholderBook();
                bookShelfAdapter.notifyDataSetChanged();
                // 关闭刷新
                mSmartRefreshLayout.finishRefresh();
            }
        };

        HttpManager
                .getInstance()
                .createService(BookService.class)
                .getBookShelfInfo(sex)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(shelfRequest);

    }

    /**
     * Joins ids with commas and drops the trailing one: ["a", "b"] gives "a,b," and then "a,b".
     * Callers pass a non-empty list; an empty one would make the end index -1 and throw.
     */
    private void fetchLatestChapters(List<String> bookIds) {
        StringBuilder sb = new StringBuilder();
        for (String id : bookIds) {
            sb.append(id);
            sb.append(",");
        }
        String id = sb.substring(0, sb.length() - 1);

        // Kept in latestRequest so onDestroy can cancel it; a failed request changes nothing.
        latestRequest = new RxObserver() {
            @Override
            protected void onSuccess(Object res) {
                handleLatest((BookLatest) res);
            }

            @Override
            protected void onError(String errorMsg) {

            }

            protected void handleLatest(BookLatest bookLatest) {
                if (bookLatest.getCode() == 0) {
                    List<BookLatest.Latest> data = bookLatest.getData();
                    if (data == null || data.isEmpty()) {
                        return;
                    }

                    List<CollBook> saveShelf = new ArrayList<>();
                    for (BookLatest.Latest l : data) {
                        // Matches against shelfBooks, the shown rows, so the new flags appear
                        // after the notify without a reload. For each server entry, the first book
                        // with the same id and fewer chapters is updated and the search moves on;
                        // e.g. 120 stored chapters and 123 from the server sets the count to 123
                        // and marks the book updated.
                        for (CollBook collBook : shelfBooks) {
                            if (l.getId().equals(collBook.getBookId()) && l.getChapter_count() > collBook.getChapterCount()) {
                                collBook.setChapterCount(l.getChapter_count());
                                collBook.setUpdate(true);
                                // Takes the book's recommend flag, so the update tip is turned on
                                // only for recommended books.
                                collBook.setUpdateTip(collBook.isRecommend());

                                saveShelf.add(collBook);
                                LogUtil.d("LibraryFragment", collBook.getTitle() + "set update true");
                                break;
                            }
                        }
                    }
                    // Only the changed books are written back, in one batch.
                    if (saveShelf.size() > 0) {
                        CollBookRepository.getInstance().saveCollBooks(saveShelf);
                        bookShelfAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        HttpManager
                .getInstance()
                .createService(BookService.class)
                .latestlist(id)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(latestRequest);
    }

    /**
     * sex发生改变后更新书籍
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(EmptyEvent eventSetSex) {
        // Any EmptyEvent triggers a full refresh, and loadBookShelf rereads sp_sex so the new
        // value reaches the request.
        onRefresh(mSmartRefreshLayout);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists; both subscribers run on the main thread because they touch views.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only a count of 1 rechecks ads, and any exception from that check is ignored.
        if (event.getCount() == 1) {
            try {
                updateAdVisibility();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The remaining callbacks are left empty; setup happens in initViews and the refresh spinner
     * is the only progress shown.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLazyLoad() {

    }
}
