/*
 * Debug screen. Saving a URL adds a trailing slash and rejects text that HttpUrl cannot parse. A
 * valid URL is stored under DEBUG_BASE_URL, which BaseApplication reads on the next start, and is
 * also applied at once to ApiConstants and HttpManager. The other two buttons each save one test
 * record to the gold or dollar repository and toast the new total.
 */
package com.web.ibook.base;

import android.widget.Button;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.DollarRecord;
import com.web.ibook.db.repository.DollarRecordRepository;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.network.HttpManager;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;

import okhttp3.HttpUrl;

/**
 * 调试页面: 修改服务器地址, 添加测试金币和美元。
 */
public class DebugActivity extends BaseActivity {

    /** 保存服务器地址的键 */
    public static final String DEBUG_BASE_URL = "debug_base_url";
    /** 每次添加的测试金币 */
    private static final long TEST_GOLD = 100;
    /** 每次添加的测试美元 */
    private static final double TEST_DOLLAR = 1.0;

    TextView debugUrl;
    Button debugSave;
    Button addGold;
    Button addDollar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void initViews() {
        // Shows the saved address, or the current BASE_URL when none is saved.
        debugUrl.setText(SpUtils.getString(this, DEBUG_BASE_URL, ApiConstants.BASE_URL));
        debugSave.setOnClickListener(v -> {
            String url = debugUrl.getText().toString().trim();
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            // 只保存 http/https 地址, 否则保留原来的地址
            if (HttpUrl.parse(url) == null) {
                ToastUtil.show("服务器地址无效: " + url);
                return;
            }
            SpUtils.putString(this, DEBUG_BASE_URL, url);
            // ApiConstants re-derives every address, and HttpManager gets the URL separately
            // because it keeps its own base URL.
            ApiConstants.setServer(url);
            HttpManager.getInstance().setBaseUrl(url);
            ToastUtil.show(url);
        });
        addGold.setOnClickListener(v -> {
            CoinRecord record = new CoinRecord();
            record.setObtainType(7);
            // Each tap adds TEST_GOLD = 100; the total is read after the save.
            record.setGold(TEST_GOLD);
            record.setStatus(0);
            record.setRecordTime(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            GoldRecordRepository.getInstance().saveGoldRecord(record);
            ToastUtil.show(String.valueOf(GoldRecordRepository.getInstance().getTotalGold()));
        });
        addDollar.setOnClickListener(v -> {
            DollarRecord record = new DollarRecord();
            // Each tap adds TEST_DOLLAR = 1.0 with a timestamp in the same format as the gold
            // record.
            record.setDollar(TEST_DOLLAR);
            record.setStatus(1);
            record.setType(2);
            record.setTime(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            DollarRecordRepository.getInstance().saveDollarRecord(record);
            ToastUtil.show(String.valueOf(DollarRecordRepository.getInstance().getTotalDollars()));
        });
    }
}
