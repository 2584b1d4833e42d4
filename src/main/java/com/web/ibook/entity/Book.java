/*
 * Holds one book summary that Gson fills from a JSON object, exposed through plain getters and
 * setters; it has no logic of its own.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A book row of BookCityAdapter.
 */
public class Book {

    @SerializedName("title")
    private String title;
    @SerializedName("author")
    private String author;
    @SerializedName("majorCate")
    private String majorCate;
    @SerializedName("longIntro")
    private String longIntro;
    @SerializedName("cover")
    private String cover;
    /**
     * This is a primitive int, so a reply without this key leaves it at 0 rather than null.
     */
    @SerializedName("latelyFollower")
    private int latelyFollower;
    /**
     * This is kept as a String, unlike latelyFollower, so the caller gets the value as sent and
     * must do any parsing itself.
     */
    @SerializedName("retentionRatio")
    private String retentionRatio;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMajorCate() {
        return majorCate;
    }

    public void setMajorCate(String majorCate) {
        this.majorCate = majorCate;
    }

    public String getLongIntro() {
        return longIntro;
    }

    public void setLongIntro(String longIntro) {
        this.longIntro = longIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLatelyFollower() {
        return latelyFollower;
    }

    public void setLatelyFollower(int latelyFollower) {
        this.latelyFollower = latelyFollower;
    }

    public String getRetentionRatio() {
        return retentionRatio;
    }

    public void setRetentionRatio(String retentionRatio) {
        this.retentionRatio = retentionRatio;
    }
}
