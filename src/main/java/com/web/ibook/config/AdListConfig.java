/*
 * Gson bean for the ad pool config, whose field names must match the JSON keys exactly. Gson uses
 * the implicit no-arg constructor, so the string defaults below stay in place when the JSON leaves
 * a key out. Callers must parse these strings to numbers themselves.
 */
package com.web.ibook.config;

import java.util.List;

/**
 * 广告池配置（"adpoolsConfig"）。时间单位毫秒，POW2 是重试间隔的指数底数。
 */
public class AdListConfig {

    private List<Integer> ad_read_list;
    private int enable;
    private String DISTIME3 = "10000";
    private String DISTIME4 = "10000";
    private String MAXTIME3 = "300000";
    private String MAXTIME4 = "300000";
    private String POW2 = "1.8";

    public List<Integer> getAd_read_list() {
        return ad_read_list;
    }

    public int getEnable() {
        return enable;
    }

    public String getDISTIME3() {
        return DISTIME3;
    }

    public String getDISTIME4() {
        return DISTIME4;
    }

    public String getMAXTIME3() {
        return MAXTIME3;
    }

    public String getMAXTIME4() {
        return MAXTIME4;
    }

    public String getPOW2() {
        return POW2;
    }
}
