/*
 * Mutable gold ledger row holding a source, an amount, a status, a gain/spend flag, a sync flag
 * and a time. The class stores values and computes nothing; the total that leaves out obtainType 0
 * is not computed in this class.
 */
package com.web.ibook.db.entity;

/**
 * Gold ledger row; obtainType is where the gold comes from (0 is left out of the total).
 * Table GOLD_RECORD_BEAN (GoldRecordBeanDao).
 */
public class CoinRecord {
    private Long id;
    private int obtainType;
    /**
     * gold is a long, so large sums don't wrap as an int would past 2,147,483,647.
     */
    private long gold;
    /**
     * status, acqConsume and syncState are three independent int flags; this class ties none of
     * them to another.
     */
    private int status;
    private int acqConsume;
    /**
     * syncState defaults to 0 after the empty constructor, the same as a stored 0.
     */
    private int syncState;
    private String recordTime;

    public CoinRecord() {
    }

    /**
     * Arguments follow the field order; five of the seven are int or long, so swapping two of them
     * compiles without warning.
     */
    public CoinRecord(Long id, int obtainType, long gold, int status, int acqConsume, int syncState, String recordTime) {
        this.id = id;
        this.obtainType = obtainType;
        this.gold = gold;
        this.status = status;
        this.acqConsume = acqConsume;
        this.syncState = syncState;
        this.recordTime = recordTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getObtainType() {
        return obtainType;
    }

    public void setObtainType(int obtainType) {
        this.obtainType = obtainType;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAcqConsume() {
        return acqConsume;
    }

    public void setAcqConsume(int acqConsume) {
        this.acqConsume = acqConsume;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
