/*
 * Mutable sign-in row pairing a day string with a signed flag.
 */
package com.web.ibook.db.entity;

/**
 * Daily sign-in; datetime is the day (ApiConstants.DATE_FORMAT).
 * Table SIGN_BEAN (SignBeanDao).
 */
public class SignBean {
    private Long id;
    /**
     * datetime is text, so a lookup by day matches only if writing and querying use the same
     * format.
     */
    private String datetime;
    /**
     * signed defaults to false after the empty constructor.
     */
    private boolean signed;

    public SignBean() {
    }

    public SignBean(Long id, String datetime, boolean signed) {
        this.id = id;
        this.datetime = datetime;
        this.signed = signed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
