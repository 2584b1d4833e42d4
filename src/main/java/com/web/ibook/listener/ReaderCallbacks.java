package com.web.ibook.listener;

/**
 * 阅读计时 (ReadTimeTask) 的回调类型
 */
public interface ReaderCallbacks {

    interface ReaderEventListener {
        /** 当前这一分钟的进度 0..100 */
        void onProgress(int progress);

        /** 首周累计阅读 3 分钟 */
        void onReadThreeMinutes();

        /** 首周累计阅读 15 分钟 */
        void onReadFifteenMinutes();

        /** 首周累计阅读 60 分钟 */
        void onReadSixtyMinutes();

        /** 计时周期开始 */
        void onTaskStart();

        /** 计时周期结束 */
        void onTaskEnd();
    }

    interface ProgressListener {
        /** 每分钟回调一次：(今日阅读毫秒, 本周阅读毫秒) */
        void onMinuteTick(long todayMs, long weekMs);
    }
}
