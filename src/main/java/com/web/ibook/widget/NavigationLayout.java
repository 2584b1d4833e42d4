/*
 * A custom title bar that inflates its child layout into itself, binds its two text labels and
 * left icon through ButterKnife, and styles them from XML attributes read once in the constructor.
 * The constructor stores the attribute values in fields, then setupViews copies them onto the
 * views and registers this object as the icon's click handler. onClick passes icon taps to the
 * ImageClickListener supplied through setOnImageViewClickListener, and setLeftText changes the
 * left label after construction.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.common.ScreenUtils;

public class NavigationLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;

    @BindView(R.id.leftText_textView)
    TextView leftTextTextView;
    @BindView(R.id.rightText_textView)
    TextView rightTextTextView;
    @BindView(R.id.leftIcon_imageView)
    ImageView leftIconImageView;

    private String leftText;
    private String rightText;
    private int leftTextColor;
    private int rightTextColor;
    private float leftTextSize;
    private float rightTextSize;
    private float leftPadding;
    private float rightPadding;
    private ImageClickListener imageClickListener;

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this RelativeLayout;
        // inflation has to come before the bind call or the required view lookups fail.
        LayoutInflater.from(context).inflate(R.layout.widget_nnavigation_layout, this, true);
        // Fills the three @BindView fields; setupViews would hit null views if it ran before this.
        ButterKnife.bind(this);

        // Attributes of the NavigationLayout styleable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationLayout);
        // A missing string attribute yields null, which leaves the TextView empty.
        leftText = typedArray.getString(R.styleable.NavigationLayout_leftText);
        rightText = typedArray.getString(R.styleable.NavigationLayout_rightText);
        // Colours default to black, and both text sizes default to ScreenUtils.spToPx(context,
        // 10), when the attribute is absent.
        leftTextColor = typedArray.getColor(R.styleable.NavigationLayout_leftTextColor, Color.BLACK);
        rightTextColor = typedArray.getColor(R.styleable.NavigationLayout_rightTextColor, Color.BLACK);
        leftTextSize = typedArray.getDimension(R.styleable.NavigationLayout_leftTextSize, ScreenUtils.spToPx(context, 10));
        rightTextSize = typedArray.getDimension(R.styleable.NavigationLayout_rightTextSize, ScreenUtils.spToPx(context, 10));
        leftPadding = typedArray.getDimension(R.styleable.NavigationLayout_leftPadding, ScreenUtils.dpToPx(6));
        rightPadding = typedArray.getDimension(R.styleable.NavigationLayout_rightPadding, ScreenUtils.dpToPx(8));
        // Returns the array to the framework, so every attribute read has to come before this
        // call.
        typedArray.recycle();

        setupViews();
    }

    private void setupViews() {

        leftTextTextView.setText(leftText);
        leftTextTextView.setTextColor(leftTextColor);
        // getDimension already returns pixels, so the size is applied as PX; for example 14sp at a
        // scale of 3 is 42 px, which without the unit would be read as 42 sp and drawn three times
        // too large.
        leftTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        // Only the start padding is replaced, truncated to int (a 15.75 px value becomes 15); the
        // other three sides keep what the layout set.
        leftTextTextView.setPadding((int) leftPadding, leftTextTextView.getPaddingTop(), leftTextTextView.getPaddingRight(), leftTextTextView.getPaddingBottom());
        rightTextTextView.setText(rightText);
        rightTextTextView.setTextColor(rightTextColor);
        rightTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextTextView.setPadding(rightTextTextView.getPaddingLeft(), rightTextTextView.getPaddingTop(), (int) rightPadding, rightTextTextView.getPaddingBottom());

        leftIconImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the icon registers this listener, so no other view reaches this point; a tap with
        // no listener set is dropped.
        if (v == leftIconImageView) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(v);
            }
        }
    }

    public void setLeftText(String leftText) {
        // Keeps the field in step with the label so both hold the latest text.
        this.leftText = leftText;
        leftTextTextView.setText(leftText);
    }

    public void setOnImageViewClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    public interface ImageClickListener {
        void onImageClick(View v);
    }
}
