/*
 * Singleton facade over persisted settings. The ad flag is written through SpUtils under
 * "setting_ad_enabled", and the simplified-to-traditional flag is delegated to ReadSettings in
 * both directions. The instance holds no state of its own, so every call goes straight to storage.
 */
package com.web.ibook.login;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.SpUtils;

/**
 * 全局设置：广告开关与简转繁（简转繁存在 ReadSettings 的 "shared_s2t"）。
 */
public class SettingsManager {

    private static volatile SettingsManager instance;

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public void setAdEnabled(boolean enabled) {
        // Only a setter exists in this class; nothing here reads the stored ad flag back.
        SpUtils.putBoolean(BaseApplication.getAppContext(), "setting_ad_enabled", enabled);
    }

    public boolean isS2tEnabled() {
        return ReadSettings.isSimplifiedToTraditional();
    }

    public void setS2tEnabled(boolean enabled) {
        ReadSettings.setSimplifiedToTraditional(enabled);
    }
}
