/*
 * Gson model for the server-time reply. The "code" and "data" keys map onto these fields, and
 * callers read the time through getData().getTs().
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Server time (BookService.getNetTs); data.ts is in milliseconds.
 */
public class TsEntity {

    @SerializedName("code")
    private int code;
    /**
     * This stays null when the reply has no data object.
     */
    @SerializedName("data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName("ts")
        private long ts;

        public long getTs() {
            return ts;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }
    }
}
