/*
 * Renders a grid of up to eight limit-free books from the active promotion held by
 * LimitFreeManager, shows a countdown label, and opens the reader when a cover is tapped. convert
 * stores the grid view and calls bindLimitFreeBooks. bindLimitFreeBooks also reruns from
 * onLimitChange whenever a KeyValueHolder event is posted, and the optional CountdownTimer
 * refreshes the label through that same stored grid. A tap goes through openBook, then
 * loadBookDetail, then openReader, with the looked-up CollBook and its collected flag passed
 * through instance fields. The constructor registers on the default EventBus, so release must be
 * called to unregister and cancel the timer.
 */
package com.web.ibook.ui.bookcity;






import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.config.LimitFreeManager;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.LimitFreeEntity;
import com.web.ibook.event.KeyValueHolder;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.BookManager;
import com.web.ibook.util.common.CountdownTimer;
import com.web.ibook.utils.common.DateTimeStrings;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.LanguageTextView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

public class LimitFreeTypeProvider extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Context given at construction; it is used for image loading, preferences, analytics and
     * starting ReadActivity, instead of the view holder's context.
     */
    private Context pageContext;
    /**
     * Prefixes both the analytics BookFrom tag and the reader's book_from extra.
     */
    private String pageName;
    /**
     * Written by the detail callback just before openReader reads it; each later tap overwrites
     * it.
     */
    private CollBook collBook;
    /**
     * Stays null unless the page name contains the literal checked in the constructor, so only
     * those pages tick the countdown; both uses below check for null.
     */
    private CountdownTimer timer = null;
    /**
     * The grid last passed to convert; the timer callback and event-driven rebinds both draw into
     * it, and it is null until the first convert.
     */
    private ViewGroup gridView;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * True when the book was already found in CollBookRepository; sent to the reader as
     * extra_is_collected.
     */
    private boolean collected = false;

    public LimitFreeTypeProvider(Context context, String pageName) {
        pageContext = context;
        this.pageName = pageName;
        EventBus.getDefault().register(this);
        // Other pages show the remaining time once per bind, with no ticking.
        if(pageName.contains("精选")) {
            timer = new CountdownTimer(timerCallback);
        }
        LogUtil.d("LimitFreeTypeProvider","pidName---->LimitFreeTypeProvider");
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean data, int position) {
        // Stored before the type check, so it is updated even when the item type does not match
        // and nothing gets bound.
        gridView = helper.getView(R.id.limit_free_grid);
        if (data.getType() != getItemType()) {
            return;
        }
        bindLimitFreeBooks(gridView);
    }

    private void bindLimitFreeBooks(ViewGroup gridView) {
        // With no promotion data yet, the grid is left as it is.
        LimitFreeEntity limitFreeEntity = LimitFreeManager.get().getLimitFreeEntity();
        if (limitFreeEntity == null) {
            return;
        }
        // Binding goes on only when the stored sp_sex value is 1, which is also the default when
        // none is stored.
        if (SpUtils.getInt(pageContext, "sp_sex", 1) != 1) {
            return;
        }
        List<LimitFreeEntity.DataBean> limitFreeEntityData = limitFreeEntity.getData();
        LimitFreeEntity.DataBean activeData = null;
        // The first non-null entry flagged active wins; later active entries are ignored.
        for (LimitFreeEntity.DataBean dataBean : limitFreeEntityData) {
            if (dataBean != null && dataBean.isActive()) {
                activeData = dataBean;
                break;
            }
        }
        // At least four books are needed because indexes 0 to 3 are read below with no further
        // checks.
        if (activeData == null || activeData.getBook_list().size() < 4) {
            return;
        }

        // Remaining time comes from the entity's two timestamps, not the device clock: an end of
        // 1000090500 and a current value of 1000000000 give 90500 ms, passed on as 90 seconds
        // after integer division.
        long millisInFuture = activeData.getEnd_time_ts() - limitFreeEntity.getCurrent_ts();
        // When the promotion has already ended (zero or negative), the label keeps its previous
        // text and the timer is not started.
        if (millisInFuture > 0){
            String format = DateTimeStrings.formatDuration(millisInFuture / 1000);
            LanguageTextView freeTime = gridView.findViewById(R.id.tx_free_time);
            freeTime.setText(format);
            // Started with the current remaining time on every bind, including each event-driven
            // rebind.
            if (timer != null) {
                timer.start(millisInFuture);
            }
        }

        if(activeData.getBook_list().size() > 4) {
            gridView.findViewById(R.id.extract_horizontal_root_layout_2).setVisibility(View.VISIBLE);
        }else {
            gridView.findViewById(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
        }

        // Each slot builds the cover URL as IMAGE_BASE_URL plus the book's cover path and shows a
        // loading placeholder until Glide finishes. It wires a tap to the open method for that
        // fixed index and calls reportShow on every bind, so each rebind reports the four books
        // again.
        LimitFreeEntity.DataBean.BookListBean firstBook = activeData.getBook_list().get(0);
        ImageView firstImage = gridView.findViewById(R.id.extract_horizontal_first_imageView_1);
        TextView firstBookName = gridView.findViewById(R.id.extract_horizontal_first_textView_1);
        Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + firstBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(firstImage);
        firstBookName.setText(firstBook.getName());
        firstImage.setOnClickListener(v -> openFirstBook(firstBook, v));
        RecommendManager.reportShow(firstBook.getId());

        LimitFreeEntity.DataBean.BookListBean secondBook = activeData.getBook_list().get(1);
        ImageView secondImage = gridView.findViewById(R.id.extract_horizontal_second_imageView_1);
        TextView secondBookName = gridView.findViewById(R.id.extract_horizontal_second_textView_1);
        Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + secondBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(secondImage);
        secondBookName.setText(secondBook.getName());
        secondImage.setOnClickListener(v -> openSecondBook(secondBook, v));
        RecommendManager.reportShow(secondBook.getId());

        LimitFreeEntity.DataBean.BookListBean thirdBook = activeData.getBook_list().get(2);
        ImageView thirdImage = gridView.findViewById(R.id.extract_horizontal_third_imageView_1);
        TextView thirdBookName = gridView.findViewById(R.id.extract_horizontal_third_textView_1);
        Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + thirdBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(thirdImage);
        thirdBookName.setText(thirdBook.getName());
        thirdImage.setOnClickListener(v -> openThirdBook(thirdBook, v));
        RecommendManager.reportShow(thirdBook.getId());

        LimitFreeEntity.DataBean.BookListBean fourthBook = activeData.getBook_list().get(3);
        ImageView fourthImage = gridView.findViewById(R.id.extract_horizontal_fourth_imageView_1);
        TextView fourthBookName = gridView.findViewById(R.id.extract_horizontal_fourth_textView_1);
        Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + fourthBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(fourthImage);
        fourthBookName.setText(fourthBook.getName());
        fourthImage.setOnClickListener(v -> openFourthBook(fourthBook, v));
        RecommendManager.reportShow(fourthBook.getId());

        // This overrides the visibility set above. With fewer than eight books the second row is
        // hidden; otherwise book-list indexes 4 to 7 fill it.
        if(activeData.getBook_list().size() < 8) {
            gridView.findViewById(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
        }else {

            // The second row takes indexes 4 to 7 into the views ending in _2, and taps open with
            // positions 4 to 7.
            LimitFreeEntity.DataBean.BookListBean fifthBook = activeData.getBook_list().get(4);
            ImageView fifthImage = gridView.findViewById(R.id.extract_horizontal_first_imageView_2);
            TextView fifthName = gridView.findViewById(R.id.extract_horizontal_first_textView_2);
            Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + fifthBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(fifthImage);
            fifthName.setText(fifthBook.getName());
            fifthImage.setOnClickListener(v -> openFifthBook(fifthBook, v));
            RecommendManager.reportShow(fifthBook.getId());

            LimitFreeEntity.DataBean.BookListBean sixthBook = activeData.getBook_list().get(5);
            ImageView sixthImage = gridView.findViewById(R.id.extract_horizontal_second_imageView_2);
            TextView sixthName = gridView.findViewById(R.id.extract_horizontal_second_textView_2);
            Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + sixthBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(sixthImage);
            sixthName.setText(sixthBook.getName());
            sixthImage.setOnClickListener(v -> openSixthBook(sixthBook, v));
            RecommendManager.reportShow(sixthBook.getId());

            LimitFreeEntity.DataBean.BookListBean seventhBook = activeData.getBook_list().get(6);
            ImageView seventhImage = gridView.findViewById(R.id.extract_horizontal_third_imageView_2);
            TextView seventhName = gridView.findViewById(R.id.extract_horizontal_third_textView_2);
            Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + seventhBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(seventhImage);
            seventhName.setText(seventhBook.getName());
            seventhImage.setOnClickListener(v -> openSeventhBook(seventhBook, v));
            RecommendManager.reportShow(seventhBook.getId());

            LimitFreeEntity.DataBean.BookListBean eighthBook = activeData.getBook_list().get(7);
            ImageView eighthImage = gridView.findViewById(R.id.extract_horizontal_fourth_imageView_2);
            TextView eighthName = gridView.findViewById(R.id.extract_horizontal_fourth_textView_2);
            Glide.with(pageContext).load(ApiConstants.IMAGE_BASE_URL + eighthBook.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(eighthImage);
            eighthName.setText(eighthBook.getName());
            eighthImage.setOnClickListener(v -> openEighthBook(eighthBook, v));
            RecommendManager.reportShow(eighthBook.getId());
        }
    }


    /**
     * Built in a field initializer, which runs before the constructor body, so it is already set
     * when the constructor hands it to CountdownTimer.
     */
    private CountdownTimer.TimerCallback timerCallback = new CountdownTimer.TimerCallback() {
        @Override
        public void onTick(long millisUntilFinished) {
            timeFormat.setTimeZone(TimeZone.getDefault());
            if (millisUntilFinished > 0){
                String format = DateTimeStrings.formatDuration(millisUntilFinished / 1000);
                LanguageTextView freeTime = gridView.findViewById(R.id.tx_free_time);
                freeTime.setText(format);
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The open methods differ only in the index, 0 to 7, that they pass to openBook, where it ends
     * up in the analytics BookFrom tag.
     */
    private void openFirstBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 0);
    }

    private void openSecondBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 1);
    }

    private void openThirdBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 2);
    }

    private void openFourthBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 3);
    }

    private void openFifthBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 4);
    }

    private void openSixthBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 5);
    }

    private void openSeventhBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 6);
    }

    private void openEighthBook(LimitFreeEntity.DataBean.BookListBean item,View view) {
        openBook(item.getId(), item.getName(), 7);
    }

    /**
     * Runs on the main thread for every posted KeyValueHolder, whatever it holds, and rebinds from
     * the current LimitFreeManager data into the stored grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitChange(KeyValueHolder holder) {
        // Exceptions are caught and printed, so a failed rebind does not escape event delivery;
        // one such case is a rebind before any grid is stored.
        try {
            bindLimitFreeBooks(gridView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of the constructor's registration; without it EventBus keeps a reference to this
     * provider and keeps delivering events to it.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getItemType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_free_grid_layout;
    }

    /**
     * Both events get the same map; for pageName "Home" and position 2, BookFrom is
     * "Home—LimitFreeTypeProvider-2". reportDetailShow runs as soon as the request is started,
     * before any detail response arrives.
     */
    private void openBook(String bookId, String bookName,int position) {
        Map<String, String> map = new HashMap<>();
        map.put("BookName", bookName);
        map.put("BookFrom", pageName + "—LimitFreeTypeProvider-" + position);
        AnalyticsTracker.getInstance(pageContext).trackEventWithParams("to_book_read", map);
        AnalyticsTracker.getInstance(pageContext).trackEventWithParams("click_limit_free", map);
        loadBookDetail(bookId);
        RecommendManager.reportDetailShow(bookId);
    }

    /**
     * The reader opens only after the detail request succeeds. A failed request opens nothing
     * and shows the error toast.
     */
    private void loadBookDetail(String bookId) {
        HttpManager.getInstance().createService(BookService.class).bookInfo(bookId).compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleDetail((BookDetailEntity) data);
                    }

                    // Detail data without a name or id shows the error toast and opens nothing. A
                    // book already stored in CollBookRepository is reused and marked collected;
                    // otherwise a CollBook built from the detail is used with collected false.
                    protected void handleDetail(BookDetailEntity entity) {
                        BookDetailEntity.DataBean data = entity.getData();
                        if (data == null || data.getName() == null || data.getId() == null) {
                            ToastUtil.show(R.string.get_detail_error);
                            return;
                        }
                        if (data != null) {
                            collBook = CollBookRepository.getInstance().getCollBook(data.getId());
                            if (collBook == null) {
                                collBook = data.getCollBookBean();
                                collected = false;
                            }else{
                                collected = true;
                            }
                            openReader();
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtil.show(R.string.get_detail_error);
                    }
                });
    }

    /**
     * The chosen book reaches the reader through BookManager, not the intent; the extras carry
     * only the collected flag and a book_from tag that, unlike the analytics tag, has no position
     * suffix.
     */
    private void openReader() {
        Intent intent = new Intent(pageContext, ReadActivity.class);
        BookManager.getInstance().setCollBook(collBook);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", collected);
        bundle.putString("book_from",pageName + "—LimitFreeTypeProvider-");
        intent.putExtras(bundle);
        pageContext.startActivity(intent);
    }
}
