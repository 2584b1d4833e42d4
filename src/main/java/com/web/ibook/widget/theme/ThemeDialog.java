/*
 * Dialog in the CommonDialog style showing the dialog_theme layout. The constructor inflates it
 * and wires theme_close to dismiss, so callers only need show().
 */
package com.web.ibook.widget.theme;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.novel.qingyan.purchase.R;

/**
 * One-time tip about the reading themes; its close button dismisses it.
 */
public class ThemeDialog extends Dialog {

    public ThemeDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_theme);
        findViewById(R.id.theme_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
