package com.web.ibook.mode;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login and balance-sync calls: data is the CryptoUtil-encrypted JSON answer.
 */
public class LoginModel {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
