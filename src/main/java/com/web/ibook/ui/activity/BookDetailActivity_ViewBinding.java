/*
 * Attaches a BookDetailActivity's view fields, two string resources and three click handlers to an
 * inflated layout, and detaches them again. The constructor looks up each view by id under the
 * given root, casts it to the field's type and stores it on the activity. A lookup fails with an
 * exception naming the field when an id is absent or the view has another type. The three
 * clickable views are also kept here, so unbind can remove their listeners after it clears the
 * activity's fields. unbind works once; a second call throws.
 */
package com.web.ibook.ui.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.ExpandableTextView;
import com.web.ibook.widget.LanguageTextView;

/**
 * Holds the activity only between construction and unbind, which sets it to null to mark the
 * binding as spent.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
    private BookDetailActivity target;

    /**
     * Kept only so that unbind can detach the bookshelf layout's click listener after the
     * activity's own field is cleared.
     */
    private View bookShelfLayoutView;

    /**
     * Same role for the open-book view.
     */
    private View openBookView;

    /**
     * Same role for the refresh-recommendation view, which has no matching field on the activity
     * and is reachable only through this reference.
     */
    private View refreshRecommendView;

    /**
     * Must run after the activity's layout is in place, since every lookup searches below source;
     * target is final so the anonymous listeners can call back into it.
     */
    public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: an untyped lookup first, then a cast into the activity's
        // field, then the listener.
        View view;
        target.coverImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_cover_imageView, "field 'coverImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_bookName_textView, "field 'nameTextView'", LanguageTextView.class);
        target.authorTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_author_textView, "field 'authorTextView'", LanguageTextView.class);
        target.countTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_bookCount_textView, "field 'countTextView'", LanguageTextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.BookDetail_tag_layout, "field 'tagLayout'", LinearLayout.class);
        target.aboutTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_about_textView, "field 'aboutTextView'", ExpandableTextView.class);
        target.joinBookShelfTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_join_bookShelf_textView, "field 'joinBookShelfTextView'", LanguageTextView.class);
        // The description names both the field and the handler, so a missing id is reported
        // against both.
        view = Utils.findRequiredView(source, R.id.BookDetail_openBook_textView, "field 'openBookTextView' and method 'onViewClicked'");
        target.openBookTextView = Utils.castView(view, R.id.BookDetail_openBook_textView, "field 'openBookTextView'", LanguageTextView.class);
        openBookView = view;
        // Debouncing ignores a repeat click that arrives before the previous one has been handled,
        // so a double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lastChapterTextView = Utils.findRequiredViewAsType(source, R.id.book_detail_last_chapter_textView, "field 'lastChapterTextView'", LanguageTextView.class);
        target.relatedRecyclerView = Utils.findRequiredViewAsType(source, R.id.BookDetail_RecyclerView, "field 'relatedRecyclerView'", RecyclerView.class);
        target.bookShelfImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_join_bookShelf_imageView, "field 'bookShelfImageView'", ImageView.class);
        // The bookshelf layout and the open-book view share onViewClicked, which gets the clicked
        // view and has to tell the two apart by it.
        view = Utils.findRequiredView(source, R.id.BookDetail_join_bookShelf_layout, "field 'bookShelfLayout' and method 'onViewClicked'");
        target.bookShelfLayout = Utils.castView(view, R.id.BookDetail_join_bookShelf_layout, "field 'bookShelfLayout'", LinearLayout.class);
        bookShelfLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.headImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_head_imageView, "field 'headImageView'", ImageView.class);
        target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
        target.copyRight = Utils.findRequiredViewAsType(source, R.id.book_detail_copyRight, "field 'copyRight'", LanguageTextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.mBackHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'mBackHome'", ImageView.class);
        target.memoriesChapterLayout = Utils.findRequiredViewAsType(source, R.id.BookDetail_memories_chapter_layout, "field 'memoriesChapterLayout'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.BookDetail_ScrollView, "field 'scrollView'", ScrollView.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
        target.detailAdAction = Utils.findRequiredViewAsType(source, R.id.detail_ad_action, "field 'detailAdAction'", FrameLayout.class);
        target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.bookBorder = Utils.findRequiredViewAsType(source, R.id.book_border, "field 'bookBorder'", LinearLayout.class);
        target.bookShelfEmpty = Utils.findRequiredViewAsType(source, R.id.book_shelf_empty, "field 'bookShelfEmpty'", LinearLayout.class);
        target.bookShelfTvEmpty = Utils.findRequiredViewAsType(source, R.id.book_shelf_tv_empty, "field 'bookShelfTvEmpty'", TextView.class);
        // Only a listener is bound for this id; it calls a handler that takes no argument.
        view = Utils.findRequiredView(source, R.id.book_detail_refresh_recommend_text, "method 'onRefreshRelatedRecommendAction'");
        refreshRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefreshRelatedRecommendAction();
            }
        });

        // The strings are read through the source view's context, so they follow that context's
        // resource configuration.
        Resources res = source.getContext().getResources();
        target.author = res.getString(R.string.author);
        target.wordCount = res.getString(R.string.word_count);
    }

    /**
     * Clears every field set in the constructor so the activity stops holding views after its
     * layout is gone, then detaches the three click listeners.
     */
    @Override
    public void unbind() {
        BookDetailActivity target = this.target;
        // The local copy lets this.target be nulled first while the nulling below still reaches
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverImageView = null;
        target.nameTextView = null;
        target.authorTextView = null;
        target.countTextView = null;
        target.tagLayout = null;
        target.aboutTextView = null;
        target.joinBookShelfTextView = null;
        target.openBookTextView = null;
        target.lastChapterTextView = null;
        target.relatedRecyclerView = null;
        target.bookShelfImageView = null;
        target.bookShelfLayout = null;
        target.headImageView = null;
        target.errorRootLayout = null;
        target.copyRight = null;
        target.back = null;
        target.mBackHome = null;
        target.memoriesChapterLayout = null;
        target.scrollView = null;
        target.parentView = null;
        target.detailAdAction = null;
        target.loadingRootLayout = null;
        target.share = null;
        target.bookBorder = null;
        target.bookShelfEmpty = null;
        target.bookShelfTvEmpty = null;

        // Each listener captures the activity, so detaching it stops these views from reaching the
        // activity through this binding.
        openBookView.setOnClickListener(null);
        openBookView = null;
        bookShelfLayoutView.setOnClickListener(null);
        bookShelfLayoutView = null;
        refreshRecommendView.setOnClickListener(null);
        refreshRecommendView = null;
    }
}
