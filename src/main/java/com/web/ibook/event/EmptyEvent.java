package com.web.ibook.event;

/**
 * 性别/兴趣标签改变后发送，书城页面收到后刷新。
 */
public class EmptyEvent {
}
