/*
 * Mutable bean for one photo status: an empty constructor plus a getter and setter for each field,
 * so an instance can be created empty and filled one field at a time. Nothing here checks,
 * converts or derives any value.
 */
package com.valvozo.statuskatta;

/**
 * Plain data holder for one photo status, as stored under uploads_new and in TABLE_PHOTO_STATUS.
 */
public class PhotoStatusPogo {

    private String serialNo;
    private String info;
    /**
     * path and date are plain strings; no format is enforced here.
     */
    private String path;
    private String date;
    /**
     * like and shares are long counts, while VideoStatusPogo keeps its counts as int.
     */
    private long like;
    private long shares;
    /**
     * instaPage and postCategory are among the fields SmartPhotoStatus searches, together with
     * info.
     */
    private String instaPage;
    private String postCategory;
    private String language;
    /**
     * isLiked and isFav are flag strings that start as "NO"; the setters store any other value as
     * given, with no checking.
     */
    private String isLiked = "NO";
    private String isFav = "NO";

    public PhotoStatusPogo() {
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getInstaPage() {
        return instaPage;
    }

    public void setInstaPage(String instaPage) {
        this.instaPage = instaPage;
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
