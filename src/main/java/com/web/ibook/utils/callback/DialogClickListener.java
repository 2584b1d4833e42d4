/*
 * Callback handed the AlertDialog it concerns when a click occurs, so the handler can act on that
 * dialog.
 */
package com.web.ibook.utils.callback;

import android.support.v7.app.AlertDialog;

public interface DialogClickListener {
    void onClick(AlertDialog dialog);
}
