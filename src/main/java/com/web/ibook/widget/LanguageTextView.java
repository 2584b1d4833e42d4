package com.web.ibook.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;

/**
 * TextView that shows its text in traditional characters when the simplified-to-traditional
 * setting is on, and as given otherwise. The super constructor already calls setText, so only
 * static helpers are used here.
 */
public class LanguageTextView extends AppCompatTextView {

    public LanguageTextView(Context context) {
        super(context);
    }

    public LanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && !SpUtils.isDefaultLanguage()) {
            text = DateUtils.convertLanguage(text.toString());
        }
        super.setText(text, type);
    }
}
