/*
 * Mutable bean for one points claim: an empty constructor and a getter and setter for each field,
 * with no validation or derived values.
 */
package com.valvozo.statuskatta;

import java.util.Date;

/**
 * Plain data holder for one claim of points, stored under R.string.Transaction.
 */
public class Transaction {

    private String userId;
    private String userName;
    private String paytmNumber;
    private String appName;
    /**
     * isPaid is a String flag, not a boolean; which values it takes is up to the callers.
     */
    private String isPaid;
    /**
     * getDate and setDate pass the same mutable Date object through, so changing a returned Date
     * changes this record too.
     */
    private Date date;
    /**
     * An int, so amounts above Integer.MAX_VALUE cannot be held.
     */
    private int amount;

    public Transaction() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPaytmNumber() {
        return paytmNumber;
    }

    public void setPaytmNumber(String paytmNumber) {
        this.paytmNumber = paytmNumber;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
