/*
 * Holds one row of the AllMixData table: a serial number, a category and liked and favourite
 * flags, all as text. It also keeps the table's name, its column names and its creation statement
 * as constants.
 */
package com.valvozo.statuskatta;

public class SQLData {

    private String serialNo;
    private String category;
    private String isLiked;
    private String isFav;

    public static final String TABLE_NAME = "AllMixData";

    /**
     * serialno is the primary key, so the table holds one row per serial number. All four columns
     * are TEXT, so the flags are stored as strings.
     */
    public static final String COLUMN_SERIAL_NO = "serialno";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_ISLIKED = "isliked";
    public static final String COLUMN_ISFAV = "isfav";

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_SERIAL_NO + " TEXT PRIMARY KEY,"
                    + COLUMN_CATEGORY + " TEXT,"
                    + COLUMN_ISLIKED + " TEXT,"
                    + COLUMN_ISFAV + " TEXT"
                    + ")";

    /**
     * Leaves all four fields null until they are set.
     */
    public SQLData(){

    }

    public SQLData(String serialNo, String category, String isLiked, String isFav){

        this.serialNo = serialNo;
        this.category = category;
        this.isLiked = isLiked;
        this.isFav = isFav;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
