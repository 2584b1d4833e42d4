/*
 * Fills NotlyDialog's four view fields from the view the dialog inflates, and clears them on
 * unbind. The title and content fields are looked up as LanguageTextView. Each lookup fails
 * through ButterKnife when the id is missing or holds another view type.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class NotlyDialog_ViewBinding implements Unbinder {

    private NotlyDialog target;

    public NotlyDialog_ViewBinding(NotlyDialog target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.notly_title, "field 'mTitleTextView'", LanguageTextView.class);
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.notly_content, "field 'mContentTextView'", LanguageTextView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.notly_cancel_btn, "field 'mCancelButton'", ImageButton.class);
        target.mOkButton = Utils.findRequiredViewAsType(source, R.id.notly_ok_btn, "field 'mOkButton'", Button.class);
    }

    @Override
    public void unbind() {
        NotlyDialog target = this.target;
        // Clearing target first makes any later unbind throw instead of nulling the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the dialog's references to its views.
        target.mTitleTextView = null;
        target.mContentTextView = null;
        target.mCancelButton = null;
        target.mOkButton = null;
    }
}
