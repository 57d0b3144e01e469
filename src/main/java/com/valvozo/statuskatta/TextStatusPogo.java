/*
 * Mutable bean for one text status: an empty constructor and a getter and setter per field, so an
 * instance can be created empty and filled one field at a time, with no checks on the values.
 */
package com.valvozo.statuskatta;

/**
 * Plain data holder for one text status, as stored under FirebaseTextStatus_new and in TABLE_TEXT_STATUS.
 */
public class TextStatusPogo {

    private String serialNo;
    /**
     * The status wording itself; SmartTextStatus searches it together with postCategory.
     */
    private String text;
    private String date;
    /**
     * Counts are long here, while VideoStatusPogo keeps its likes and shares as int.
     */
    private long like;
    private long shares;
    /**
     * JokesTextStatus and TextCategories compare this exactly and case-sensitively, so "Jokes" and
     * "jokes" count as different categories.
     */
    private String postCategory;
    private String language;
    /**
     * Flag strings that start as "NO"; the setters take any value unchecked.
     */
    private String isLiked = "NO";
    private String isFav = "NO";

    public TextStatusPogo() {
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public long getShares() {
        return shares;
    }

    public void setShares(long shares) {
        this.shares = shares;
    }

    public String getPostCategory() {
        return postCategory;
    }

    public void setPostCategory(String postCategory) {
        this.postCategory = postCategory;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }
}
