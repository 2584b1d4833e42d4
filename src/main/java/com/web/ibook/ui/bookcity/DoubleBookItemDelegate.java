/*
 * Shows a type-5 book-city section as two book cards side by side, and sends a tap on either card
 * to a detail screen. convert checks the section type and the entry count, then fills each card
 * with a cover, a title and a summary, and reports each entry as shown. A tap passes through
 * onLeftClick or onRightClick to openDetail. openDetail logs analytics events built from the
 * constructor's page name and the row position. It then opens the special-topic screen or the book
 * detail screen and reports the detail view.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubleBookItemDelegate extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Prefix for every "BookFrom" analytics value and for the book_from extra. It is set once, in
     * the constructor.
     */
    private String pageName;

    public DoubleBookItemDelegate(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getItemType() {
        // convert compares each item's getType() with this same value and skips sections of any
        // other type.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_double;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        // Repeats the type check, so a row bound with a section of another type is left unchanged.
        if (item.getType() != 5) return;

        List<BookCityEntity.DataBean.DetailBean> detail = item.getDetail();
        // The layout is filled only when there are exactly two entries. With one or three entries,
        // convert returns and the row's views keep what they showed before.
        if (detail.size() != 2) return;

        NavigationLayout layout = helper.getView(R.id.navigationLayout_page_double);
        layout.setLeftText(item.getLabel());

        BookCityEntity.DataBean.DetailBean leftData = detail.get(0);
        ImageView leftBookImage = helper.getView(R.id.left_bookImage_imageView);
        // The cover URL is IMAGE_BASE_URL with the entry's cover path appended. The loading
        // placeholder shows until the image arrives.
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + leftData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(leftBookImage);
        // When is_special is 1, the entry is a special topic and its subtitle is shown trimmed.
        // For any other value the description is shown with all whitespace removed, so "A  tale\n
        // of" becomes "Ataleof".
        if (leftData.getIs_special() == 1) {
            helper.setText(R.id.left_bookName_textView, leftData.getName().trim())
                    .setText(R.id.left_about_textView, leftData.getSubtitle().trim());
        } else {
            helper.setText(R.id.left_bookName_textView, leftData.getName().trim())
                    .setText(R.id.left_about_textView, leftData.getDescription().replaceAll("\\s*", ""));
        }
        // The listener sits on the card's whole layout, not only the image. It captures the
        // position from this bind.
        helper.getView(R.id.left_bookImage_layout).setOnClickListener(v -> onLeftClick(helper, leftData, position, v));
        // Runs on every bind, so a row that is bound again is reported as shown again.
        RecommendManager.reportShow(leftData.getId());

        BookCityEntity.DataBean.DetailBean rightData = detail.get(1);
        ImageView rightBookImage = helper.getView(R.id.right_bookImage_imageView);
        Glide.with(helper.itemView.getContext())
                .load(ApiConstants.IMAGE_BASE_URL + rightData.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(rightBookImage);
        if (rightData.getIs_special() == 1) {
            helper.setText(R.id.right_bookName_textView, rightData.getName().trim())
                    .setText(R.id.right_about_textView, rightData.getSubtitle().trim());
        } else {
            helper.setText(R.id.right_bookName_textView, rightData.getName().trim())
                    .setText(R.id.right_about_textView, rightData.getDescription().replaceAll("\\s*", ""));
        }
        helper.getView(R.id.right_bookImage_layout).setOnClickListener(v -> onRightClick(helper, rightData, position, v));
        RecommendManager.reportShow(rightData.getId());
    }

    private void onLeftClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean leftData, int position, View v) {
        openDetail(helper, leftData, position);
    }

    private void onRightClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean rightData, int position, View v) {
        openDetail(helper, rightData, position);
    }

    private void openDetail(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("BookName", detailBean.getName());
        // With pageName "Home" and position 3, this gives "Home—Double-3". map2 below uses the
        // same name but drops the position.
        map.put("BookFrom", pageName + "—Double-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("stat_to_book_detail_position", map);

        Map<String, String> map2 = new HashMap<>();
        map2.put("BookName", detailBean.getName());
        map2.put("BookFrom", pageName + "—Double");

        // The same is_special rule used in convert decides which screen opens.
        if (detailBean.getIs_special() == 1) {
            AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_special_detail", map2);
            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            // These extra key strings, with their spelling as written, must match the keys
            // SpecialDetailActivity reads.
            intent.putExtra("specail_id", detailBean.getId());
            intent.putExtra("specail_title", detailBean.getName());
            helper.itemView.getContext().startActivity(intent);
        } else {
            // 跳转到书籍详情页
            AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithParams("to_book_detail", map2);
            // Book entries log a third event, in attribute form and without the position.
            AnalyticsTracker.getInstance(helper.itemView.getContext()).trackEventWithAttribute("book_city_to_book_detail", pageName + "—Double");
            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", detailBean.getId());
            intent.putExtra("book_from", pageName + "—Double-" + position);
            helper.itemView.getContext().startActivity(intent);
        }
        // Runs after either screen is started, for special and plain entries alike.
        RecommendManager.reportDetailShow(detailBean.getId());
    }
}
