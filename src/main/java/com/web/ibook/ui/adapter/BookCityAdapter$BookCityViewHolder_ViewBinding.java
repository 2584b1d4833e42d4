/*
 * Fills the view fields of a book-city row holder and clears them later. The constructor looks
 * each view up by id in the row and casts it to its field's type. unbind sets the same seven
 * fields back to null, so the holder stops referencing the views. ButterKnife.bind in
 * BookCityViewHolder finds this class by its name.
 */
package com.web.ibook.ui.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class BookCityAdapter$BookCityViewHolder_ViewBinding implements Unbinder {
    private BookCityAdapter.BookCityViewHolder holder;

    public BookCityAdapter$BookCityViewHolder_ViewBinding(BookCityAdapter.BookCityViewHolder target, View source) {
        this.holder = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and its message names the field.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.item_bookCity_root_layout, "field 'rootLayout'", CardView.class);
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.item_bookCity_portrait_imageView, "field 'portraitImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_bookCity_title_textView, "field 'titleTextView'", TextView.class);
        target.authorTextView = Utils.findRequiredViewAsType(source, R.id.item_bookCity_author_textView, "field 'authorTextView'", TextView.class);
        target.briefTextView = Utils.findRequiredViewAsType(source, R.id.item_bookCity_brief_TextView, "field 'briefTextView'", TextView.class);
        target.countTextView = Utils.findRequiredViewAsType(source, R.id.item_bookCity_count_textView, "field 'countTextView'", TextView.class);
        target.retentionTextView = Utils.findRequiredViewAsType(source, R.id.item_bookCity_retention_textView, "field 'retentionTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BookCityAdapter.BookCityViewHolder holder = this.holder;
        // The first unbind sets holder to null, so a second call throws.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.rootLayout = null;
            holder.portraitImageView = null;
            holder.titleTextView = null;
            holder.authorTextView = null;
            holder.briefTextView = null;
            holder.countTextView = null;
            holder.retentionTextView = null;
        }
    }
}
