/*
 * Mutable dollar ledger row holding an amount, a status, a type and a time, stored as given with
 * no checks.
 */
package com.web.ibook.db.entity;

/**
 * Dollar ledger row (wheel rewards).
 * Table DOLLAR_RECORD_BEAN (DollarRecordBeanDao).
 */
public class DollarRecord {
    private Long id;
    /**
     * dollar is a double, so sums over many rows can drift by binary rounding (0.1 added ten times
     * is not exactly 1.0).
     */
    private double dollar;
    /**
     * status and type are plain ints, and no set of values is defined here.
     */
    private int status;
    private int type;
    private String time;

    public DollarRecord() {
    }

    public DollarRecord(Long id, double dollar, int status, int type, String time) {
        this.id = id;
        this.dollar = dollar;
        this.status = status;
        this.type = type;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getDollar() {
        return dollar;
    }

    public void setDollar(double dollar) {
        this.dollar = dollar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
