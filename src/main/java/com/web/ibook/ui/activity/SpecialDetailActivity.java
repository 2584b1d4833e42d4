/*
 * Shows one special topic: the title passed by the caller and a book list fetched for the given
 * topic id. Tapping a book opens its detail page, tagged with the topic as the source. The request
 * starts as soon as the views exist and is disposed when the page is destroyed.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.ui.adapter.SpecialBookAdapter;
import com.web.ibook.utils.common.ToastUtil;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * 专题详情: 标题来自 specail_title, 书单由 BookService.specialDetail(specail_id) 取得; 点书打开详情。
 */
public class SpecialDetailActivity extends BaseActivity {
    private String specialId;
    private String specialTitle;
    private SpecialBookAdapter adapter;
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_detail_layout;
    }

    @Override
    public void initVariables() {
        // The extra keys are spelled specail_id and specail_title, and callers must use exactly
        // these keys; a missing id reaches the request as null.
        specialId = getIntent().getStringExtra("specail_id");
        specialTitle = getIntent().getStringExtra("specail_title");
    }

    @Override
    public void initViews() {
        findViewById(R.id.special_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.special_title)).setText(specialTitle);
        RecyclerView recyclerView = findViewById(R.id.special_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpecialBookAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent intent = new Intent(this, BookDetailActivity.class);
            // The position indexes the adapter's current data, which is the list last set from the
            // reply.
            intent.putExtra("book_id", adapter.getData().get(position).getId());
            intent.putExtra("book_from", "专题");
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the request starts, so the reply always has a list to
        // fill.
        disposable = HttpManager.getInstance().createService(BookService.class).specialDetail(specialId)
                .compose(RxSchedulers.getInstance().<SpecialEntity>getSchedulersTransformer())
                .subscribe(entity -> {
                    // A reply without data or detail leaves the list empty and shows no message;
                    // only a failed request shows the load-error toast.
                    if (entity.getData() != null && entity.getData().getDetail() != null) {
                        adapter.setNewData(entity.getData().getDetail());
                    }
                }, e -> ToastUtil.show(R.string.load_error));
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
