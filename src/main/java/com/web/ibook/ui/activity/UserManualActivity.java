/*
 * Lists user-manual entries in a RecyclerView. It uses the values of E_USER_MANUAL_AD when
 * AdFreeManager says ads are needed and E_USER_MANUAL otherwise, and opens
 * UserManualDetailActivity for content entries. Each click handler looks up the tapped entry by
 * position in the same enum values it gave its adapter, so positions match only while adapter data
 * and enum order agree. Only TYPE_CONTENT entries navigate, passing the position as the index
 * extra. The toolbar's home button finishes the activity.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.entity.E_USER_MANUAL_AD;
import com.web.ibook.ui.adapter.ManualAdAdapter;
import com.web.ibook.ui.adapter.ManualAdapter;

import java.util.Arrays;

public class UserManualActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    ManualAdapter manualAdapter;
    ManualAdAdapter adAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.how_make_money_layout;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is chosen once, when the views are set up; each branch wires its own click
        // handler.
        if (AdFreeManager.get().isNeedShowAd()) {
            adAdapter = new ManualAdAdapter(this, Arrays.asList(E_USER_MANUAL_AD.values()));
            adAdapter.setOnItemClickListener((adapter, view, position) -> {
                onAdItemClick(adapter, view, position);
            });
            recycler.setAdapter(adAdapter);
        } else {
            manualAdapter = new ManualAdapter(this, Arrays.asList(E_USER_MANUAL.values()));
            manualAdapter.setOnItemClickListener((adapter, view, position) -> {
                onItemClick(adapter, view, position);
            });
            recycler.setAdapter(manualAdapter);
        }


    }

    private void onAdItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Entries of other types ignore the tap.
        E_USER_MANUAL_AD entry = E_USER_MANUAL_AD.values()[position];
        if (entry.getType() == E_USER_MANUAL_AD.TYPE_CONTENT) {
            Intent intent = new Intent(this, UserManualDetailActivity.class);
            intent.putExtra("index", position);
            startActivity(intent);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        E_USER_MANUAL entry = E_USER_MANUAL.values()[position];
        if (entry.getType() == E_USER_MANUAL.TYPE_CONTENT) {
            Intent intent = new Intent(this, UserManualDetailActivity.class);
            intent.putExtra("index", position);
            startActivity(intent);
        }
    }

}
