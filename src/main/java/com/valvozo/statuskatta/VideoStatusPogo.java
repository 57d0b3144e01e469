/*
 * Mutable bean for one video status, built empty and filled through one setter per field, with no
 * checks on the values.
 */
package com.valvozo.statuskatta;

/**
 * Plain data holder for one video status, as stored under FirebaseVideo and in TABLE_VIDEO_STATUS.
 */
public class VideoStatusPogo {

    private String serialNo;
    /**
     * videoUrl and path are held side by side; nothing here keeps them in step.
     */
    private String videoUrl;
    private String path;
    /**
     * Counts are int here, while the photo and text holders use long, so values above
     * Integer.MAX_VALUE don't fit when moving counts across.
     */
    private int likes;
    private int shares;
    private String info;
    /**
     * Flag strings that start as "NO"; any other value is stored as given.
     */
    private String isLiked = "NO";
    private String isFav = "NO";

    public VideoStatusPogo() {
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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
