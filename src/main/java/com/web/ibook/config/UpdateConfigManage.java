/*
 * Decides whether to show the about-screen badge and the update dialog by comparing the installed
 * versionCode with the versioncode in a parsed update config, and returns that config's image
 * list. Each method reparses the config. The once-only state for an optional update is a
 * SharedPreferences flag that hasShowedUpDateDialog sets.
 */
package com.web.ibook.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.common.api.ApiConstants;

import java.util.List;

public class UpdateConfigManage {
    private static UpdateConfigManage sUpdateConfigManage;

    public static UpdateConfigManage get() {
        synchronized (UpdateConfigManage.class) {
            if (sUpdateConfigManage == null) {
                sUpdateConfigManage = new UpdateConfigManage();
            }
        }
        return sUpdateConfigManage;
    }

    public boolean isShowAboutTips(Context context) {
        UpdateConfig updateConfig = ConfigParser.get().parseUpdateConfig(context, "updateConfig");
        int newVerCode = updateConfig.getVersioncode();
        // True for any newer remote version, regardless of the force or enable settings.
        return getCurrentVersionCode(context) < newVerCode;
    }

    //判断是否需要弹出升级弹出框
    public boolean isShowUpDateDialog(Context context) {
        UpdateConfig updateConfig = ConfigParser.get().parseUpdateConfig(context, "updateConfig");
        int force = updateConfig.getForce();
        int newVerCode = updateConfig.getVersioncode();
        int enable = updateConfig.getEnable();
        int curVercode = getCurrentVersionCode(context);
        boolean showedDia = SpUtils.get(context, ApiConstants.UPDATE_DIALOG_SHOWN, false);
        // A forced update shows whenever the installed version is older, ignoring enable and
        // whether the dialog was shown before.
        if (force == 1 && curVercode < newVerCode) {
            return true;
        }
        // An optional update shows only once: with force 0, installed 12, remote 15, enable 1 and
        // no flag it returns true, and after hasShowedUpDateDialog it returns false.
        return force == 0 && curVercode < newVerCode && enable == 1 && !showedDia;
    }

    //是否已经弹出过
    public void hasShowedUpDateDialog(Context context) {
        // Nothing here clears this flag, so once set it stays set for later versions too.
        SpUtils.put(context, ApiConstants.UPDATE_DIALOG_SHOWN, true);
    }

    public List<UpdateConfig.DataBean> getUpdateImg(Context context) {
        UpdateConfig updateConfig = ConfigParser.get().parseUpdateConfig(context, "updateConfig");
        return updateConfig.getData();
    }

    public int getCurrentVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays 0 when the package lookup fails, which makes any positive remote versioncode count
        // as newer.
        int versionCode = 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
