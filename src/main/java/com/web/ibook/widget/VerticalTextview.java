/*
 * Cycles a list of strings through a TextSwitcher on a timer. setTextList loads them and shows the
 * first without animation. startAutoScroll posts scrollTask on a main-thread handler, and each run
 * advances currentId modulo the list size, shows that text with the switcher's slide animations
 * and reposts itself after textStillTime. currentId is shared with every line view's click
 * handler. Styling has to be set before the line views exist, because makeView reads textSize,
 * padding and textColor only when the factory creates them.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice that scrolls its texts upward: each text stays textStillTime ms, then the next
 * slides in from below. A click reports the index of the text shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float textSize = 12;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private long textStillTime = 3000;
    private final List<String> textList = new ArrayList<>();
    /**
     * -1 means no text is loaded; the scroll task turns it into 0 on its first step.
     */
    private int currentId = -1;
    private boolean scrolling = false;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The index wraps around: with three texts, currentId 2 becomes 0. With an empty list
            // the index stays as it is, but the task still reposts, so texts set later start
            // cycling without another startAutoScroll call.
            if (textList.size() > 0) {
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            handler.postDelayed(this, textStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param textSize in sp
     * @param padding  in px, on every side of each line
     */
    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // setFactory creates the two switcher views at once. Checking getChildCount keeps a second
        // call from adding views beyond the two a ViewSwitcher holds. It also means a style set
        // after the views exist does not reach them.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setTextStillTime(long time) {
        this.textStillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The incoming text slides from one own height below into place, and the outgoing one
        // slides from its place to one height above, which gives the upward scroll.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        currentId = -1;
        if (getChildCount() == 0) {
            setFactory(this);
        }
        if (textList.size() > 0) {
            currentId = 0;
            // setCurrentText swaps the text without running the slide animations.
            setCurrentText(textList.get(0));
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void startAutoScroll() {
        // Keeps scrollTask from being posted twice, which would advance the text twice per
        // interval.
        if (scrolling) {
            return;
        }
        scrolling = true;
        handler.postDelayed(scrollTask, textStillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports nothing while currentId is -1, that is, while no texts are loaded.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
        return t;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
