/*
 * Mutable ticket ledger row. It stores values and computes no balance, so the rule that only
 * credited rows count is applied by whatever sums them.
 */
package com.web.ibook.db.entity;

/**
 * Ticket (輕言幣) ledger row. obtainType 1 = credited (counted in the balance), 0 = pending;
 * acqConsume 0 = gain, 1 = spend; type = where the row comes from; recordTime "yyyy-MM-dd HH:mm:ss".
 * Table TICKET_RECORD_BEAN (TicketRecordBeanDao).
 */
public class TicketRecordBean {
    private Long id;
    /**
     * type, obtainType and sourceType are three separate int codes; nothing here links them or
     * checks their ranges.
     */
    private int type;
    private int obtainType;
    private int acqConsume;
    /**
     * num is a long with no sign check, and the class never applies acqConsume to it, so callers
     * decide whether to add or subtract it.
     */
    private long num;
    /**
     * Every field of that format is zero-padded and fixed-width, so comparing two strings
     * character by character gives the same order as comparing the times.
     */
    private String recordTime;
    private int sourceType;
    /**
     * fromType is a double, unlike the int codes around it.
     */
    private double fromType;

    public TicketRecordBean() {
    }

    public TicketRecordBean(Long id, int type, int obtainType, int acqConsume, long num, String recordTime, int sourceType, double fromType) {
        this.id = id;
        this.type = type;
        this.obtainType = obtainType;
        this.acqConsume = acqConsume;
        this.num = num;
        this.recordTime = recordTime;
        this.sourceType = sourceType;
        this.fromType = fromType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getObtainType() {
        return obtainType;
    }

    public void setObtainType(int obtainType) {
        this.obtainType = obtainType;
    }

    public int getAcqConsume() {
        return acqConsume;
    }

    public void setAcqConsume(int acqConsume) {
        this.acqConsume = acqConsume;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public double getFromType() {
        return fromType;
    }

    public void setFromType(double fromType) {
        this.fromType = fromType;
    }
}
