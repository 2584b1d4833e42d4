/*
 * Draws each bookshelf cell from a CollBook. The cover area shows a local-book icon, a network
 * cover or, when no cover is set, an add placeholder without a border. An update or recommend
 * badge appears only when an update is flagged. The cell also shows the title and the one-based
 * last-read chapter. Each visibility and text is set on every bind, so a reused cell carries
 * nothing over.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.CollBook;

import java.util.List;

public class BookShelfAdapter extends BaseRecordAdapter<CollBook, BaseViewHolder> {

    public BookShelfAdapter(List<CollBook> bookList) {
        super(R.layout.item_book_shelf, bookList);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollBook item) {
        // Resets to the normal cover state; only the no-cover branch below switches these back.
        helper.getView(R.id.img_book_border).setVisibility(View.VISIBLE);
        helper.getView(R.id.img_book_add).setVisibility(View.GONE);

        if (item.isLocal()) {
            helper.setImageResource(R.id.img_book_cover, R.mipmap.ic_base_local_book);
        } else if (item.getCover() != null){
            if(item.getCover().contains("http://") || item.getCover().contains("https://")){
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_book_loading);
                Glide.with(mContext).load(item.getCover()).apply(options).into((ImageView) helper.getView(R.id.img_book_cover));
            }else{
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_book_loading);
                Glide.with(mContext).load(ApiConstants.IMAGE_BASE_URL + item.getCover()).apply(options).into((ImageView) helper.getView(R.id.img_book_cover));
            }
        } else {
            helper.getView(R.id.img_book_border).setVisibility(View.GONE);
            helper.getView(R.id.img_book_add).setVisibility(View.VISIBLE);
        }

        // With BaseViewHolder.setGone, true means visible. The recommend flag only chooses the
        // badge icon and is ignored when there is no update.
        if (item.isUpdate()) {
            helper.setGone(R.id.img_book_update, true);
            ImageView iv = helper.getView(R.id.img_book_update);
            if (item.isRecommend()) {
                iv.setImageResource(R.mipmap.ic_recommend);
            } else {
                iv.setImageResource(R.mipmap.ic_update);
            }
        } else {
            helper.setGone(R.id.img_book_update, false);
        }

        if (item.getTitle() != null) {
            helper.setText(R.id.book_title, item.getTitle());
        } else {
            helper.setText(R.id.book_title, "");
        }

        // Chapter indexes are shown one-based, e.g. lastReadChapter 4 shows as chapter 5. A value
        // of 0 or below leaves the text empty.
        if (item.getLastReadChapter() > 0) {
            helper.setText(R.id.book_chapter, mContext.getString(R.string.book_chapter, item.getLastReadChapter() + 1));
        } else {
            helper.setText(R.id.book_chapter, "");
        }
    }
}
