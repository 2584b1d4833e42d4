/*
 * Reader ad settings: the interval between page ads, where they appear (one of the CENTER, BOTTOM
 * or RANDOM constants), and two int switches, one of which controls an ad on exit. The setters
 * store any int without checking it against those constants.
 */
package com.web.ibook.config;

public class ReadConfig extends BaseConfig {

    public static final int CENTER = 0;//居中

    public static final int BOTTOM = 1;//底部

    public static final int RANDOM = 2;//随机

    /**
     * 10000 ms, or 10 seconds, by default.
     */
    private int pageInterval = 10000;//间隔 单位毫秒

    private int showAdMode = 0; //显示广告的方式  0- 居中   1-下方  2- 随机

    private int needExitIad = 1; //是否在退出时展现广告

    private int usePageIAd = 0;

    public int getShowAdMode() {
        return showAdMode;
    }

    public void setShowAdMode(int showAdMode) {
        this.showAdMode = showAdMode;
    }

    public int getPageInterval() {
        return pageInterval;
    }

    public void setPageInterval(int pageInterval) {
        this.pageInterval = pageInterval;
    }

    public int getNeedExitIad() {
        return needExitIad;
    }

    public void setNeedExitIad(int needExitIad) {
        this.needExitIad = needExitIad;
    }

    public int getUsePageIAd() {
        return usePageIAd;
    }

    public void setUsePageIAd(int usePageIAd) {
        this.usePageIAd = usePageIAd;
    }

    @Override
    public String toString() {
        return "ReadConfig{" +
                "pageInterval=" + pageInterval +
                ", showAdMode=" + showAdMode +
                ", needExitIad=" + needExitIad +
                ", usePageIAd=" + usePageIAd +
                '}';
    }
}
