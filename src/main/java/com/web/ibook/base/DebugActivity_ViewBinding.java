/*
 * Binds four views of a debug screen to the activity's fields, and clears those fields again on
 * unbind.
 */
package com.web.ibook.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class DebugActivity_ViewBinding implements Unbinder {

	private DebugActivity activity;

	/**
	 * Each lookup throws if source lacks the id or the view is not the expected type, so the
	 * layout must contain all four.
	 */
	public DebugActivity_ViewBinding(DebugActivity activity, View source) {
		this.activity = activity;
		activity.debugUrl = Utils.findRequiredViewAsType(source, R.id.debug_url, "field 'debugUrl'", TextView.class);
		activity.debugSave = Utils.findRequiredViewAsType(source, R.id.debug_save, "field 'debugSave'", Button.class);
		activity.addGold = Utils.findRequiredViewAsType(source, R.id.add_gold, "field 'addGold'", Button.class);
		activity.addDollar = Utils.findRequiredViewAsType(source, R.id.add_dollar, "field 'addDollar'", Button.class);
	}

	@Override public void unbind() {
		DebugActivity activity = this.activity;
		// The first unbind nulls the activity reference, so a second call fails here.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;
		activity.debugUrl = null;
		activity.debugSave = null;
		activity.addGold = null;
		activity.addDollar = null;
	}
}
