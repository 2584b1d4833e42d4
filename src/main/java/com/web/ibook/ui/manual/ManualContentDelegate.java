/*
 * Renders the content rows of an E_USER_MANUAL list: it claims TYPE_CONTENT, inflates the shared
 * content layout and sets the item's title. Tapping a row opens UserManualDetailActivity. The
 * constructor stores the given context in the inherited field, and the tap handler uses that
 * context to start the activity.
 */
package com.web.ibook.ui.manual;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.activity.UserManualDetailActivity;
import com.web.ibook.ui.bookcity.BaseProvider;

public class ManualContentDelegate extends BaseProvider<E_USER_MANUAL,BaseViewHolder> {

    public ManualContentDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType() {
        return E_USER_MANUAL.TYPE_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.how_content_layout;
    }

    @Override
    public void convert(BaseViewHolder helper,E_USER_MANUAL item,int position) {
        helper.setText(R.id.title,item.getTitle());
        helper.getView(R.id.item).setOnClickListener((view)->onItemClick(position,view));
    }

    /**
     * The row's position from convert goes to the detail screen as its "index" extra, so that
     * screen must use the same ordering to show the matching entry.
     */
    private void onItemClick(int position,View view){
        Intent intent = new Intent(context, UserManualDetailActivity.class);
        intent.putExtra("index",position);
        context.startActivity(intent);
    }
}
