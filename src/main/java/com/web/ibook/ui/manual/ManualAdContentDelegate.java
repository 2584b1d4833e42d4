/*
 * Renders the content rows of an E_USER_MANUAL_AD list: it claims TYPE_CONTENT, inflates the
 * shared content layout and sets the item's title. Tapping a row opens UserManualDetailActivity.
 * The constructor stores the given context in the inherited context field, and the tap handler
 * uses that context to start the activity.
 */
package com.web.ibook.ui.manual;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.entity.E_USER_MANUAL_AD;
import com.web.ibook.ui.activity.UserManualDetailActivity;
import com.web.ibook.ui.bookcity.BaseProvider;

public class ManualAdContentDelegate extends BaseProvider<E_USER_MANUAL_AD,BaseViewHolder> {

    public ManualAdContentDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType() {
        return E_USER_MANUAL_AD.TYPE_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.how_content_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, E_USER_MANUAL_AD item, int position) {
        helper.setText(R.id.title,item.getTitle());
        helper.getView(R.id.item).setOnClickListener((view)->onItemClick(position,view));
    }

    /**
     * The detail screen receives the position passed to convert as its "index" extra, so what it
     * shows depends on that position lining up with its own list.
     */
    private void onItemClick(int position,View view){
        Intent intent = new Intent(context, UserManualDetailActivity.class);
        intent.putExtra("index",position);
        context.startActivity(intent);
    }
}
