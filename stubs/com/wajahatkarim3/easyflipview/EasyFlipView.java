/*
 * Replacement for EasyFlipView (not served here): the app only binds the view (R.id.flipview) and
 * never flips it. A FrameLayout with two children, the back side first and the front side second;
 * it shows the front. Touches pass to the parent (the reader's float handles its own taps and drags).
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    public EasyFlipView(Context context) {
        this(context, null);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 2) {
            throw new IllegalStateException("EasyFlipView can host only two direct children");
        }
        if (getChildCount() == 2) {
            getChildAt(0).setVisibility(GONE);
        }
    }
}
