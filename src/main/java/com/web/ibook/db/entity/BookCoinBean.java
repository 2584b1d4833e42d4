/*
 * Plain mutable row for one money-to-coin ledger entry; the accessors just read and write the
 * fields, with no checks.
 */
package com.web.ibook.db.entity;

/**
 * Coin (money) ledger row.
 * Table BOOK_COIN_BEAN (BookCoinBeanDao).
 */
public class BookCoinBean {
    /**
     * id is a boxed Long, so a row built with the empty constructor holds null here until one is
     * assigned.
     */
    private Long id;
    private int fromType;
    /**
     * money is a double while coin is a long, so money amounts can carry binary rounding error
     * (0.1 + 0.2 is not exactly 0.3).
     */
    private double money;
    private long coin;
    private int acqConsume;
    /**
     * recordTime is a String, so ordering by it is textual and matches time order only if every
     * writer uses one fixed-width format.
     */
    private String recordTime;

    public BookCoinBean() {
    }

    public BookCoinBean(Long id, int fromType, double money, long coin, int acqConsume, String recordTime) {
        this.id = id;
        this.fromType = fromType;
        this.money = money;
        this.coin = coin;
        this.acqConsume = acqConsume;
        this.recordTime = recordTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getAcqConsume() {
        return acqConsume;
    }

    public void setAcqConsume(int acqConsume) {
        this.acqConsume = acqConsume;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
