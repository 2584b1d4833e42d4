/*
 * Gson bean for the update config. A missing key leaves 0 or null, which is also the value of
 * ConfigParser's default object.
 */
package com.web.ibook.config;

import java.util.List;

/**
 * 升级配置（"updateConfig"）
 */
public class UpdateConfig {

    private int versioncode;
    private int force;
    private int enable;
    private List<DataBean> data;

    public int getVersioncode() {
        return versioncode;
    }

    public int getForce() {
        return force;
    }

    public int getEnable() {
        return enable;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
