/*
 * Mutable bean for one user record: an empty constructor plus a getter and setter per field, so an
 * instance can be built empty and filled field by field. Nothing here checks, derives or links any
 * value.
 */
package com.valvozo.statuskatta;

/**
 * Plain data holder for one signed-up user, stored under R.string.User/<uid>.
 */
public class User {

    private String key;
    private String name;
    private String email;
    private String password;
    private String phone;
    private String gender;
    private String IMEI;
    /**
     * referralCode and referredThrough are free strings; nothing here ties one user's
     * referredThrough to another user's referralCode.
     */
    private String referralCode;
    private String referredThrough;
    /**
     * Running totals held as long; they start at 0 and change only through their setters.
     */
    private long totalShares;
    private long totalEarnings;

    /**
     * The empty constructor leaves every String field null and both totals at 0.
     */
    public User() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getReferredThrough() {
        return referredThrough;
    }

    public void setReferredThrough(String referredThrough) {
        this.referredThrough = referredThrough;
    }

    public long getTotalShares() {
        return totalShares;
    }

    public void setTotalShares(long totalShares) {
        this.totalShares = totalShares;
    }

    public long getTotalEarnings() {
        return totalEarnings;
    }

    public void setTotalEarnings(long totalEarnings) {
        this.totalEarnings = totalEarnings;
    }
}
