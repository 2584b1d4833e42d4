/*
 * Replacement for EasyFlipView (not served here): the app only binds the view (R.id.flipview).
 * A FrameLayout with two children, the back side first and the front side second; it shows the
 * front and turns to the other side (a half turn around the Y axis) when tapped or on flipTheView.
 */
package com.wajahatkarim3.easyflipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private static final long HALF_FLIP_MS = 200;

    private boolean frontSide = true;
    private boolean flipping;

    public EasyFlipView(Context context) {
        this(context, null);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipTheView();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 2) {
            throw new IllegalStateException("EasyFlipView can host only two direct children");
        }
        showSide();
    }

    private void showSide() {
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(frontSide ? GONE : VISIBLE);
        getChildAt(1).setVisibility(frontSide ? VISIBLE : GONE);
    }

    /**
     * Turns to the other side: the shown side turns away, then the hidden one turns in. Ignored
     * while a flip is running.
     */
    public void flipTheView() {
        if (getChildCount() < 2 || flipping) {
            return;
        }
        flipping = true;
        animate().rotationY(90f).setDuration(HALF_FLIP_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                frontSide = !frontSide;
                showSide();
                setRotationY(-90f);
                animate().rotationY(0f).setDuration(HALF_FLIP_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        flipping = false;
                    }
                }).start();
            }
        }).start();
    }

    public boolean isFrontSide() {
        return frontSide;
    }
}
