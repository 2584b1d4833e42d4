/*
 * Shows a list of Book cards from a list the caller supplies. Every row is inflated from one
 * layout, and its views are found through Butter Knife in the holder's constructor. Binding fills
 * in the title, the author with the category, the intro, the follower count, the retention and the
 * cover. A tap on the card passes the bound Book to the optional listener.
 */
package com.web.ibook.ui.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.qingyan.purchase.R;
import com.web.ibook.common.utils.NumberUtils;
import com.web.ibook.entity.Book;

import java.util.List;

public class BookCityAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps this reference rather than a copy. It may be null, and getItemCount then
     * reports zero rows.
     */
    private List<Book> books;
    private Context context;
    private OnBookClickListener listener;

    public BookCityAdapter(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder is made by createBookViewHolder.
        bindViewHolder((BookCityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    public BookCityViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_book_city_layout, parent, false);
        return new BookCityViewHolder(inflate);
    }

    public void bindViewHolder(BookCityViewHolder holder, final int position) {
        final Book book = books.get(position);
        String retentionNum;
        // Counts of 10000 and up are shown in units of ten thousand. For an integer count of 25300
        // the division gives 2, so followers becomes 2.53, which goes to NumberUtils.format and
        // gets 万 appended. A count of 9999 gives 0 and is shown as is.
        if (book.getLatelyFollower() / 10000 > 0) {
            double followers = Double.valueOf(book.getLatelyFollower());
            followers = followers / 10000;
            retentionNum = NumberUtils.format(followers) + "万";
        } else {
            retentionNum = book.getLatelyFollower() + "";
        }
        holder.authorTextView.setText(book.getAuthor() + "  |  " + book.getMajorCate());
        holder.briefTextView.setText(book.getLongIntro());
        holder.countTextView.setText(retentionNum);
        holder.titleTextView.setText(book.getTitle());
        holder.retentionTextView.setText(book.getRetentionRatio() + "%");
        // The cover value is loaded as given, with no base URL in front, and a placeholder shows
        // while it loads.
        Glide.with(context)
                .load(book.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(holder.portraitImageView);
        // Each bind sets a new listener that captures that bind's Book, so a recycled card reports
        // the book it now shows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBookClick(book);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    class BookCityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bookCity_root_layout)
        CardView rootLayout;
        @BindView(R.id.item_bookCity_portrait_imageView)
        ImageView portraitImageView;
        @BindView(R.id.item_bookCity_title_textView)
        TextView titleTextView;
        @BindView(R.id.item_bookCity_author_textView)
        TextView authorTextView;
        @BindView(R.id.item_bookCity_brief_TextView)
        TextView briefTextView;
        @BindView(R.id.item_bookCity_count_textView)
        TextView countTextView;
        @BindView(R.id.item_bookCity_retention_textView)
        TextView retentionTextView;

        public BookCityViewHolder(View itemView) {
            super(itemView);
            // The @BindView fields stay null until this call fills them.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnBookClickListener {
        void onBookClick(Book book);
    }
}
