/*
 * Shows the reading-history records from BookRecordRepository in a list with pull-to-refresh, and
 * opens a tapped book in the reader. refreshRecords reloads every record into the records field
 * and the adapter, or switches to an empty view when there are none. It runs on reportShown, on
 * pull-to-refresh and after a confirmed long-press delete. A tap sends analytics, fetches the book
 * detail over the network, resolves the CollBook from the collection repository or from the
 * detail, and only then calls startReadActivity. A scroll listener keeps a running offset that
 * decides when the back-to-top button shows.
 */
package com.web.ibook.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookService;
import com.web.ibook.base.StatsTabFragment;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.adapter.BaseAdapter;
import com.web.ibook.ui.adapter.ReadingRecordListAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.BookManager;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.ListDividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentReadFragment extends StatsTabFragment {
    @BindView(R.id.ReadingRecord_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;
    @BindView(R.id.ReadingRecord_SmartRefreshLayout)
    SmartRefreshLayout bookSmartRefreshLayout;
    /**
     * Created in initViews but attached to recyclerView only inside refreshRecords, so the list
     * has no adapter until the first non-empty load.
     */
    private ReadingRecordListAdapter adapter = null;

    /**
     * The list last loaded by refreshRecords, and null until then. Click and long-click positions
     * index into it, so it must stay in step with the adapter's data; refreshRecords sets both
     * from the same list.
     */
    private List<BookRecordBean> records;
    /**
     * Running sum of vertical scroll deltas in pixels since the last back-to-top tap; it drives
     * the button's visibility.
     */
    private int scrollOffset;
    /**
     * The book handed to the reader; handleBookDetail sets it right before startReadActivity reads
     * it.
     */
    private CollBook collBook;
    /**
     * True when collBook came from CollBookRepository; passed to the reader as extra_is_collected.
     */
    private boolean collected = false;

    @Override
    protected void initViews() {
        bookSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        bookSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Tapping the text in the empty view leaves the history for the home tab through
        // switchToHomeTab.
        emptyRootLayout.findViewById(R.id.tv_empty_data).setOnClickListener(this::onEmptyClick);

        adapter = new ReadingRecordListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        adapter.setOnItemVisibilityListener(new BaseAdapter.OnItemVisibilityListener() {
            @Override
            public void onItemVisible(RecyclerView.ViewHolder holder) {
                // Each row that becomes visible reports a show impression for its book id. Rows
                // whose item is null report nothing, and rows that become hidden report nothing.
                int pos = holder.getAdapterPosition();
                BookRecordBean recordBean = adapter.getItem(pos);
                if (recordBean != null) {
                    RecommendManager.reportShow(recordBean.getBookId());
                }
            }

            @Override
            public void onItemInvisible(RecyclerView.ViewHolder holder) {
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once, when the listener is created.
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy is a downward scroll, so the offset grows as the user moves down the
                // list.
                scrollOffset += dy;
                // Any downward movement hides the button, even past the threshold.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // Show the back-to-top button only when scrolling up beyond 1.5 screen heights
                if (screenHeight * 1.5 < scrollOffset) {
                    // Worked case on a 1280 px screen, where the threshold is 1920 px. At an
                    // offset of 2500, a 30 px upward scroll (dy -30) leaves 2470, which is above
                    // 1920, so the button appears. It hides again once the offset drops to 1920 or
                    // less.
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (backTopImageView.getVisibility() == View.VISIBLE) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
            }
        });
        backTopImageView.setOnClickListener(this::onBackTopClick);
    }

    private void onEmptyClick(View view) {
        switchToHomeTab();
    }

    private void onItemClick(View view, int pos) {
        AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("book_city_to_book_detail", "书架-历史记录");
        // Reads from records, not the adapter, so pos must be a valid index there.
        BookRecordBean bookRecordBean = records.get(pos);
        if (bookRecordBean != null) {
            loadBookInfo(bookRecordBean.getBookId());
            // The detail-show report is sent whether or not the detail request later succeeds.
            RecommendManager.reportDetailShow(bookRecordBean.getBookId());
        }
    }

    /**
     * Asks for confirmation before deleting one history record. Returning true marks the long
     * press as consumed.
     */
    private boolean onItemLongClick(View view, int pos) {
        BookRecordBean bookRecordBean = records.get(pos);
        if (bookRecordBean != null) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(bookRecordBean.getBookName());
            builder.setMessage(R.string.delete_book);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The record is looked up again by the same position when the user confirms.
                    BookRecordBean temp = records.get(pos);
                    records.remove(temp);
                    // Removes the stored record by book id, so a later reload does not bring it
                    // back.
                    BookRecordRepository.getInstance().deleteBookRecord(temp.getBookId());
                    // When the last record is gone, only the views are switched. Otherwise
                    // refreshRecords reloads from the repository, replaces records and resets the
                    // adapter.
                    if (records != null && records.size() == 0) {
                        emptyRootLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        refreshRecords();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return true;
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        // Restarting the offset at zero matches the jump to the top, so the threshold counts from
        // the first row again.
        scrollOffset = 0;
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // History loads in one piece, so a load-more gesture is ended at once without fetching.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // refreshRecords reads the repository directly, so the indicator is finished as soon as it
        // returns.
        refreshRecords();
        refreshLayout.finishRefresh();
    }

    /**
     * Hosted by MainActivity, the registered listener selects page index 1 once the pager is
     * ready; any other host (ReadingRecordActivity) opens MainActivity on tab 1.
     */
    private void switchToHomeTab() {
        if (!(getActivity() instanceof MainActivity)) {
            startActivity(new Intent(getContext(), MainActivity.class).putExtra("showTab", 1));
            return;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setPagerListener(new MainActivity.PagerListener() {
            @Override
            public void onViewPagerReady(ViewPager viewPager) {
                viewPager.setCurrentItem(1);
            }
        });
        mainActivity.notifyPagerListener();
    }

    private void refreshRecords() {
        // Replaces the records field; positions used by the click handlers refer to this new list
        // from here on.
        records = BookRecordRepository.getInstance().getAllBookRecords();
        if (records == null || records.size() == 0) {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The adapter is emptied and given the fresh list, so deleted or new records show.
            adapter.clear();
            adapter.setData(records);
            if (recyclerView != null) {
                // The adapter is set on every non-empty reload; this is the only place it is
                // attached.
                recyclerView.setAdapter(adapter);
            }

            if (bookSmartRefreshLayout != null) {
                // Ends any pending load-more state only in the non-empty branch.
                bookSmartRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_read_layout;
    }

    @Override
    public void reportShown() {
        // Each call reloads the list from the repository.
        refreshRecords();
    }

    /**
     * Requests the book detail for bookId through BookService and passes a successful response to
     * handleBookDetail. onError is empty, so a failed request changes nothing on screen.
     */
    private void loadBookInfo(String bookId) {
        HttpManager.getInstance()
                .createService(BookService.class)
                .bookInfo(bookId)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver<BookDetailEntity>() {
                    @Override
                    protected void onSuccess(BookDetailEntity bookDetailEntity) {
                        handleBookDetail(bookDetailEntity);
                    }

                    @Override
                    protected void onError(String result) {

                    }
                });
    }

    protected void handleBookDetail(BookDetailEntity bookDetailEntity) {
        BookDetailEntity.DataBean data = bookDetailEntity.getData();
        // A response without data, a name or an id stops here with a toast, so startReadActivity
        // never runs for it.
        if (data == null || data.getName() == null || data.getId() == null) {
            ToastUtil.show(R.string.get_detail_error);
            return;
        }
        if (data != null) {
            // 如果书籍已存在收藏列表, 设置为已收藏，否则未收藏
            collBook = CollBookRepository.getInstance().getCollBook(data.getId());
            if (collBook == null) {
                // Built from the network detail when the book is not in the collection.
                collBook = data.getCollBookBean();
                collected = false;
            } else {
                collected = true;
            }
            startReadActivity();
        }
    }

    /**
     * The book reaches the reader through the BookManager singleton, not the intent, so collBook
     * must be set before this runs. A null collBook fails at getTitle. Request code 0 is used
     * for the result.
     */
    private void startReadActivity() {
        Map<String, String> map = new HashMap<>();
        map.put("BookName", collBook.getTitle());
        map.put("BookFrom", "书架-历史记录");
        // The event carries the book title and the same source label the reader receives.
        AnalyticsTracker.getInstance(getContext()).trackEventWithParams("to_book_read", map);
        Intent intent = new Intent(getContext(), ReadActivity.class);
        // Must come before startActivityForResult, since the reader gets the book from
        // BookManager.
        BookManager.getInstance().setCollBook(collBook);
        Bundle bundle = new Bundle();
        // Tells the reader whether the book came from the collection.
        bundle.putBoolean("extra_is_collected", collected);
        bundle.putString("book_from", "书架-历史记录");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }
}
