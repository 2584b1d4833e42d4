/*
 * Shows a chapter list in a full-width popup that has fast scrolling and a chapter count. Clicks
 * pass through to the caller's listener. Reversing flips the popup's own list copy in place. A
 * caller that maps a clicked position back to its own list must check isReversed first.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.ui.adapter.BookChapterAdapter;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.DayViewProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chapter list popup of the book detail screen. It shows a copy of the chapters; the reverse
 * button flips that copy and isReversed(). An item click goes to the caller's listener with the
 * position in the list as shown, then the popup closes.
 */
public class ChapterDialog extends PopupWindow {

    private final List<BookChapter> chapters;
    private final BookChapterAdapter adapter;
    private boolean reversed = false;

    public ChapterDialog(Context context, List<BookChapter> list, int height,
                         final BaseQuickAdapter.OnItemClickListener listener) {
        // The final true makes the popup focusable, so Back and touches outside it reach the
        // popup.
        super(LayoutInflater.from(context).inflate(R.layout.dialog_chapter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // PopupWindow needs a background to close on a touch outside on older Android versions, so
        // a transparent one is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();

        // The list is copied so that Collections.reverse in the reverse button reorders only this
        // popup, never the caller's list.
        chapters = new ArrayList<>(list);
        adapter = new BookChapterAdapter(chapters);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                if (listener != null) {
                    // The position is an index into the list as currently shown. With 10 chapters
                    // reversed, position 0 is the caller's chapter 9, that is size - 1 - position.
                    listener.onItemClick(a, v, position);
                }
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.chapter_dialog_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        FastScroller fastScroller = (FastScroller) view.findViewById(R.id.chapter_dialog_fastscroll);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewProvider(new DayViewProvider());

        ((TextView) view.findViewById(R.id.chapter_dialog_count))
                .setText(context.getString(R.string.chapter_count, chapters.size()));
        view.findViewById(R.id.chapter_dialog_reverse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reversed = !reversed;
                // Reversing the shared list and calling notifyDataSetChanged keeps the adapter in
                // step, because the adapter was built on this same list object.
                Collections.reverse(chapters);
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.chapter_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callers use this to turn a clicked position back into their own order.
     */
    public boolean isReversed() {
        return reversed;
    }
}
