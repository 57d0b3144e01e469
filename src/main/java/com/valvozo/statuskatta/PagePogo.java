/*
 * Holds one page's details as plain fields, with a getter and setter for each, built through the
 * empty constructor and filled by setters.
 */
package com.valvozo.statuskatta;

public class PagePogo {

    private int priority;
    /**
     * isFav is a text flag that starts as NO rather than a boolean; date starts null, and
     * pageLink, pass and name stay null until set.
     */
    private String name, isFav="NO", date=null, pageLink, pass;
    private String logoPath;
    /**
     * Post and follower counts are long, so they start at 0 and are not limited to the int range.
     */
    private long totalPost, totalFollowers;

    public PagePogo() {
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getPageLink() {
        return pageLink;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTotalFollowers() {
        return totalFollowers;
    }

    public void setTotalFollowers(long totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public long getTotalPost() {
        return totalPost;
    }

    public void setTotalPost(long totalPost) {
        this.totalPost = totalPost;
    }
}
