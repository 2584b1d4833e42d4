/*
 * Fills a four-slot "guess you like" grid in the book city list from a shared buffer of
 * recommended books, and reports each show and click. `convert` disables the refresh button and
 * asks `GuessCache` for four books. When the callback fires, it re-enables the button and binds
 * the books; each refresh tap repeats this. Tapping a cover logs analytics and loads the book's
 * detail; on success it stores a `CollBook` in `BookManager` and starts `ReadActivity`.
 * `GuessCache` serves from `pendingBooks` when enough are buffered, otherwise fetches a page,
 * skips ids already pending and may reset and refetch once.
 */
package com.web.ibook.ui.bookcity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.novel.qingyan.purchase.R
import com.web.ibook.api.BookService
import com.web.ibook.base.BaseApplication
import com.web.ibook.db.entity.CollBook
import com.web.ibook.db.repository.CollBookRepository
import com.web.ibook.entity.BookBatchDetailList
import com.web.ibook.entity.BookCityEntity
import com.web.ibook.entity.BookDetailEntity
import com.web.ibook.ui.activity.ReadActivity
import com.web.ibook.analytics.AnalyticsTracker
import com.web.ibook.utils.common.ToastUtil
import com.web.ibook.common.api.ApiConstants
import com.web.ibook.login.BookManager
import com.web.ibook.network.HttpManager
import com.web.ibook.network.RxObserver
import com.web.ibook.network.RxSchedulers
import com.web.ibook.recommend.RecommendManager
import com.web.ibook.recommend.RecommendScene

class GuessYouLikeProvider(ctx: Context, private val channel: String) : BaseProvider<BookCityEntity.DataBean, BaseViewHolder>() {

    companion object {
        /**
         * Image slot i pairs with title slot i. Both arrays hold four ids, matching the batch size
         * of 4 requested in `convert`, so every batch index stays in range.
         */
        private val GRID_IMAGE_IDS = intArrayOf(
            R.id.guess_you_like_item_0_image,
            R.id.guess_you_like_item_1_image,
            R.id.guess_you_like_item_2_image,
            R.id.guess_you_like_item_3_image
        )
        private val GRID_TITLE_IDS = intArrayOf(
            R.id.guess_you_like_item_0_title,
            R.id.guess_you_like_item_1_title,
            R.id.guess_you_like_item_2_title,
            R.id.guess_you_like_item_3_title
        )
    }

    init {
        context = ctx
        // Reading `instance` forces the singleton, and so its `RecommendManager`, to be created
        // when the provider is built.
        GuessCache.instance
    }

    override fun convert(helper: BaseViewHolder?, bean: BookCityEntity.DataBean?, position: Int) {
        val refreshBtn = helper?.getView<TextView>(R.id.guess_you_like_recommend_refresh)
        // The button stays disabled until a batch arrives, so taps cannot start overlapping
        // fetches.
        refreshBtn?.isEnabled = false

        // The callback runs at once when four books are already buffered, or later once a page has
        // been fetched.
        GuessCache.instance.fetchBatch(4) { books ->
            refreshBtn?.isEnabled = true
            bindBooks(helper!!, books)
        }

        // Each tap removes the next books from the shared buffer, so consecutive refreshes show
        // different books.
        refreshBtn?.setOnClickListener {
            refreshBtn?.isEnabled = false
            GuessCache.instance.fetchBatch(4) { books ->
                refreshBtn?.isEnabled = true
                bindBooks(helper!!, books)
            }
        }
    }

    private fun bindBooks(helper: BaseViewHolder, books: List<BookBatchDetailList.Detail>) {
        val imageViews = GRID_IMAGE_IDS.map { helper.getView<ImageView>(it) }
        val titleViews = GRID_TITLE_IDS.map { helper.getView<TextView>(it) }
        // All four slots are reset before binding. A batch of 2 books leaves slots 2 and 3 showing
        // the loading image with no click handler.
        for (iv in imageViews) {
            iv?.setImageResource(R.mipmap.ic_book_loading)
            iv?.setOnClickListener(null)
        }
        for (tv in titleViews) {
            tv?.text = null
        }

        for (i in books.indices) {
            val book = books[i]
            // The application context ties the image load to the application's lifetime rather
            // than to a screen.
            Glide.with(BaseApplication.getAppContext())
                .load(ApiConstants.IMAGE_BASE_URL + book.cover)
                .apply(RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageViews[i]!!)
            titleViews[i]?.text = book.name
            imageViews[i]?.setOnClickListener { v ->
                openGridBook(v.context, book.id, book.name, i)
            }

            // Each bound book is reported as shown three ways: an action on the recommend manager
            // carrying the item's context (null when `getItem` finds nothing), a tracker event and
            // the static `reportShow`.
            val recommendSrv = GuessCache.instance.recommendManager
            val bookId = book.id
            val bookName = book.name
            val item = recommendSrv.getItem(bookId)
            recommendSrv.reportAction(bookId, "show", item?.context)
            val eventMap = HashMap<String, String>()
            eventMap["BookName"] = bookName
            AnalyticsTracker.getInstance(context).trackEventWithParams("stat_city_select_guess_you_like_show", eventMap)
            RecommendManager.reportShow(bookId)
        }
    }

    private fun openGridBook(context: Context, bookId: String, bookName: String, position: Int) {
        val eventMap = HashMap<String, String>()
        eventMap["BookName"] = bookName
        // For position 2 the source tag is "SelectGuessYouLike—Grid-2".
        eventMap["BookFrom"] = "SelectGuessYouLike—Grid-$position"
        AnalyticsTracker.getInstance(context).trackEventWithParams("to_book_read", eventMap)

        // The detail request is asynchronous, so the reports below are sent before the reader
        // opens.
        loadBookDetail(context, bookId)

        val recommendSrv = GuessCache.instance.recommendManager
        val item = recommendSrv.getItem(bookId)
        recommendSrv.reportAction(bookId, "detailPageShow", item?.context)
        val clickMap = HashMap<String, String>()
        clickMap["BookName"] = bookName
        // This event uses the provider's own context, while the event above uses the clicked
        // view's context.
        AnalyticsTracker.getInstance(this.context).trackEventWithParams("stat_city_select_guess_you_like_click", clickMap)
        RecommendManager.reportDetailShow(bookId)
    }

    private fun loadBookDetail(context: Context, bookId: String) {
        HttpManager.getInstance().createService(BookService::class.java)
            .bookInfo(bookId)
            .compose(RxSchedulers.getInstance().getSchedulersTransformer())
            .subscribe(object : RxObserver<BookDetailEntity>() {
                override fun onSuccess(bookDetailBean: BookDetailEntity) {
                    val bookDetail = bookDetailBean.data
                    // `data`, its name and its id must all be non-null to open the reader;
                    // otherwise only a toast is shown.
                    if (bookDetail != null && bookDetail.name != null && bookDetail.id != null) {
                        // Prefer the shelf copy so the reader knows the book is already collected
                        var collBook = CollBookRepository.getInstance().getCollBook(bookDetail.id)
                        val isCollected: Boolean
                        if (collBook != null) {
                            isCollected = true
                        } else {
                            collBook = bookDetail.collBookBean
                            isCollected = false
                        }
                        openReader(context, collBook, isCollected)
                    } else {
                        ToastUtil.show(R.string.get_detail_error)
                    }
                }

                // Errors are dropped: no toast is shown and the reader is not opened.
                override fun onError(errorMsg: String) {}
            })
    }

    private fun openReader(context: Context, collBook: CollBook, isCollected: Boolean) {
        val intent = Intent(context, ReadActivity::class.java)
        // The book reaches `ReadActivity` through `BookManager`; the intent carries only the
        // collected flag.
        BookManager.getInstance().setCollBook(collBook)
        val bundle = Bundle()
        bundle.putBoolean("extra_is_collected", isCollected)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun getItemType(): Int = 20

    override fun getLayoutId(): Int = R.layout.book_city_guess_grid_layout

    /** Buffers recommended books and hands them out in batches. */
    class GuessCache private constructor() {

        companion object {
            /**
             * This is an eager singleton, so every provider instance shares one buffer and one
             * recommend manager.
             */
            val instance = GuessCache()
        }

        val recommendManager: RecommendManager = RecommendManager.create(RecommendScene.SearchScene())
        /**
         * Books fetched but not yet handed out, taken from the front in the order they arrived.
         */
        val pendingBooks = mutableListOf<BookBatchDetailList.Detail>()

        fun fetchBatch(count: Int, callback: (List<BookBatchDetailList.Detail>) -> Unit) {
            val batch = mutableListOf<BookBatchDetailList.Detail>()
            // With 6 books pending and a count of 4, the first four are removed and 2 remain for
            // the next call.
            if (pendingBooks.size >= count) {
                repeat(count) { batch.add(pendingBooks.removeAt(0)) }
                callback(batch)
            } else {
                // Asks the recommend manager for its next page; the callback fills the batch when
                // the books arrive.
                recommendManager.fetchPage(object : RecommendManager.RecommendCallback {
                    // The flag lives on this callback object, so each `fetchBatch` call resets the
                    // manager at most once.
                    var restarted = false
                    override fun onBookRetrieved(books: MutableList<BookBatchDetailList.Detail>) {
                        // Incoming books are checked only against books already pending, not
                        // against each other. A page of ids A, B when A is pending adds only B.
                        pendingBooks.addAll(books.filter { book -> pendingBooks.none { it.id == book.id } })
                        // A short page means every book has been handed out: start over and deliver the next page
                        if (pendingBooks.size < count && !restarted) {
                            restarted = true
                            recommendManager.reset()
                            recommendManager.fetchPage(this)
                            return
                        }
                        // After the single restart, whatever is pending is handed out even if
                        // short. With 3 pending, the callback gets 3 books.
                        val take = minOf(count, pendingBooks.size)
                        repeat(take) { batch.add(pendingBooks.removeAt(0)) }
                        callback(batch)
                    }
                })
            }
        }
    }
}
