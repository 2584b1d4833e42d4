/*
 * Shows one ranking's books as a list that can be refreshed by pulling down and extended by
 * loading more, with data paged in from a RecommendManager. setDataSource must run before
 * initViews, because initViews and loadData read the lateinit manager and name. initViews wires
 * the list, scroll, click and visibility listeners, then starts a resetting load. loadData fetches
 * a page, fills the adapter in the callback and then settles the loading, error and refresh views.
 * Clicks and item shows are reported to the manager and AnalyticsTracker, and views come from an
 * id cache that onDestroyView empties.
 */
package com.web.ibook.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.novel.qingyan.purchase.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.web.ibook.analytics.AnalyticsTracker
import com.web.ibook.base.StatsTabFragment
import com.web.ibook.utils.common.ScreenUtils
import com.web.ibook.entity.BookBatchDetailList
import com.web.ibook.recommend.RecommendManager
import com.web.ibook.ui.activity.BookDetailActivity
import com.web.ibook.ui.adapter.BaseAdapter
import com.web.ibook.ui.adapter.BookDetailListAdapter
import kotlin.properties.ReadOnlyProperty

class RankPageFragment : StatsTabFragment() {

    /**
     * Set only by setDataSource; as a lateinit field, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataSourceManager: RecommendManager
    /**
     * Sent as BookFrom in every analytics event here and as the book_from extra to the detail
     * screen.
     */
    private lateinit var dataSourceName: String
    private var scrollOffset: Int = 0

    // Views looked up by id, cached until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The non-null cast throws if findCachedViewById returns null, for example when read while the
     * fragment has no view.
     */
    private val refreshLayoutDelegate = ReadOnlyProperty<Any?, SmartRefreshLayout> { _, _ ->
        findCachedViewById(R.id.rank_page_SmartRefreshLayout) as SmartRefreshLayout
    }

    private val recycleViewDelegate = ReadOnlyProperty<Any?, RecyclerView> { _, _ ->
        findCachedViewById(R.id.rank_page_recyclerView) as RecyclerView
    }

    private val netErrorViewDelegate = ReadOnlyProperty<Any?, RelativeLayout> { _, _ ->
        findCachedViewById(R.id.rl_net_error_view) as RelativeLayout
    }

    private val loadingRootLayoutDelegate = ReadOnlyProperty<Any?, FrameLayout> { _, _ ->
        findCachedViewById(R.id.loading_root_layout) as FrameLayout
    }

    private val backTopImageViewDelegate = ReadOnlyProperty<Any?, ImageView> { _, _ ->
        findCachedViewById(R.id.rank_page_back_top) as ImageView
    }

    /**
     * One adapter lives for the whole fragment, so it outlives any one view and is attached to
     * each new RecyclerView in initViews.
     */
    private val adapter = BookDetailListAdapter()

    /**
     * These delegates look their view up on every read through findCachedViewById, so a view
     * recreated for this fragment instance is the one used.
     */
    private val refreshLayout by refreshLayoutDelegate
    private val recycleView by recycleViewDelegate
    private val loadingRootLayout by loadingRootLayoutDelegate
    private val backTopImageView by backTopImageViewDelegate
    private val netErrorView by netErrorViewDelegate

    /**
     * Call before the fragment's views are set up, since initViews starts a load through the
     * manager at once.
     */
    fun setDataSource(sourceManager: RecommendManager, name: String) {
        this.dataSourceManager = sourceManager
        this.dataSourceName = name
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_page_layout
    }

    override fun initViews() {
        // A pull-to-refresh is a resetting load: the manager is reset and the adapter is cleared
        // when the new page arrives.
        refreshLayout.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            loadData(refreshLayout, true)
        })
        // Load-more keeps the current items and appends the next page.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            loadData(refreshLayout, false)
        })
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recycleView.adapter = adapter
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Read once, when the listener is created, and used for every later threshold check.
            private var screenHeight = ScreenUtils.getScreenHeight(this@RankPageFragment.activity!!)

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This offset is a running sum of deltas, not a position read from the list, kept at
                // zero or more: the smooth scroll back to the top after a tap on the button, which
                // zeroes it, brings only negative deltas. At a screen height of 1920 px the button
                // can show only once it exceeds 2880.
                scrollOffset = maxOf(0, scrollOffset + dy)
                // Any downward scroll hides the button, even past the threshold, so it shows only
                // while moving up.
                if (backTopImageView.visibility == View.VISIBLE) {
                    if (dy > 0) {
                        backTopImageView.visibility = View.GONE
                    }
                }
                // The back-to-top button shows only while scrolling up past 1.5 screen heights
                if ((screenHeight * 1.5) < scrollOffset) {
                    if (backTopImageView.visibility == View.GONE) {
                        if (dy < 0)
                            backTopImageView.visibility = View.VISIBLE
                    }
                } else {
                    if (backTopImageView.visibility == View.VISIBLE) {
                        backTopImageView.visibility = View.GONE
                    }
                }
            }
        })

        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val pageTarget = adapter.getItem(position)
                AnalyticsTracker.getInstance(view.context).trackEventWithParams("to_book_detail", hashMapOf(
                        Pair("BookName", pageTarget.name),
                        Pair("BookFrom", dataSourceName)
                ))
                AnalyticsTracker.getInstance(view.context).trackEventWithAttribute("book_city_to_book_detail", "排行榜")
                // The click report uses the manager's item_id for this book, while the show report
                // below sends the book id itself.
                val paradigmItem = dataSourceManager.getItem(pageTarget.id)
                dataSourceManager.reportAction(paradigmItem!!.item_id,
                        "detailPageShow", paradigmItem.context)
                AnalyticsTracker.getInstance(view.context).trackEventWithParams("stat_rank_recommend_click", hashMapOf(
                        Pair("BookName", pageTarget.name),
                        Pair("BookFrom", dataSourceName)
                ))
                val intent = Intent(view.context, BookDetailActivity::class.java)
                intent.putExtra("book_id", pageTarget.id)
                intent.putExtra("book_from", dataSourceName)
                startActivity(intent)
            }
        })

        adapter.setOnItemVisibilityListener(object : BaseAdapter.OnItemVisibilityListener {
            override fun onItemVisible(viewHolder: RecyclerView.ViewHolder) {

                val pageTarget = adapter.getItem(viewHolder.adapterPosition)
                val paradigmItem = dataSourceManager.getItem(pageTarget.id)
                dataSourceManager.reportAction(pageTarget.id,
                        "show", paradigmItem?.context)
                // Uses the fragment's activity as context, where the click handler uses the
                // clicked view's context.
                AnalyticsTracker.getInstance(activity).trackEventWithParams("stat_rank_recommend_show", hashMapOf(
                        Pair("BookName", pageTarget.name),
                        Pair("BookFrom", dataSourceName)
                ))
            }

            override fun onItemInvisible(viewHolder: RecyclerView.ViewHolder) {
            }
        })
        // autoRefresh fires the refresh listener above, so a tap on the empty-state text runs a
        // resetting load.
        netErrorView.findViewById<View>(R.id.book_shelf_tv_empty)?.setOnClickListener { v -> refreshLayout.autoRefresh() }
        backTopImageView.setOnClickListener { v ->
            recycleView.smoothScrollToPosition(0)
            scrollOffset = 0
        }
        // The full-page loading overlay is shown only for this first load, and onComplete hides
        // it.
        loadingRootLayout.visibility = View.VISIBLE
        loadData(refreshLayout, true)
    }

    /**
     * With resetState true the manager is reset before the fetch and the list is replaced. With
     * false, the page is appended and the load-more indicator is finished instead of the refresh
     * one.
     */
    private fun loadData(refreshLayout: RefreshLayout, resetState: Boolean) {
        // Hidden while loading, and shown again by onComplete only if the list is still empty
        // afterwards.
        netErrorView.visibility = View.GONE
        val onComplete = fun() {
            // The views are looked up on the current view; a page closed while loading has none.
            if (view == null) return
            loadingRootLayout.visibility = View.GONE
            // A load-more that returns an empty list leaves itemCount above zero when items are
            // already shown, so the error view stays hidden. Only an empty list after a reset
            // shows it.
            netErrorView.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            if (resetState) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        // Reset happens before fetchPage is called, so the request is made after the manager's
        // reset.
        if (resetState) {
            dataSourceManager.reset()
        }
        dataSourceManager.fetchPage(object : RecommendManager.RecommendCallback {
            override fun onBookRetrieved(list: MutableList<BookBatchDetailList.Detail>) {
                if (resetState) {
                    // The old items are cleared only here, when the new page has arrived, so they
                    // stay on screen during the refresh.
                    adapter.clear()
                }
                adapter.addData(list)
                onComplete()
            }

        })
    }

    /**
     * Builds the map on first use. When the fragment has no view it returns null without storing
     * anything. A null from findViewById is stored, but a stored null counts as a miss, so that id
     * is looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    /**
     * Emptying the cache here means the next view's lookups find its own views instead of ones
     * from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
