/*
 * Mutable event payload carrying one flag, which is false until setEnabled is called.
 */
package com.web.ibook.event;

/**
 * 登录结果事件：enabled 为 true 表示登录成功。
 */
public class BooleanHolder {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
