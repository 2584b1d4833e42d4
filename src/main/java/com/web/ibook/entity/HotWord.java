/*
 * Maps the hot-word reply: a status code and a plain list of strings filled by Gson from JSON.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Hot search words (BookService.getHotWord).
 */
public class HotWord {

    @SerializedName("code")
    private int code;
    /**
     * The words in server order. This is null, not empty, when the reply has no "data".
     */
    @SerializedName("data")
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
