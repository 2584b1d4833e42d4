/*
 * Hosts a single recent-reading fragment under a toolbar with a back icon, and the back arrow
 * closes the page.
 */
package com.web.ibook.ui.activity;

import android.view.MenuItem;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.ui.fragment.RecentReadFragment;

/**
 * 阅读记录: 只承载 RecentReadFragment。
 */
public class ReadingRecordActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_record_layout;
    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        setTitle(R.string.reading_record_title);
    }

    @Override
    public void initViews() {
        // After recreation the fragment manager puts the earlier fragment back in this container,
        // so a new one is added only on first creation; without this check two fragments would
        // stack.
        if (getSupportFragmentManager().findFragmentById(R.id.reading_record_container) == null) {
            // 没有 ViewPager 来标记可见: 这里标记, 恢复时 reportShown 加载记录
            RecentReadFragment fragment = new RecentReadFragment();
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reading_record_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation icon reports as the home item: it finishes the page and consumes
        // the event, while other items fall through.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
