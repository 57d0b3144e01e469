/*
 * Stores and reads the app's status posts (text, photo, video) and Instagram page entries in a
 * local SQLite database opened through SQLiteAssetHelper. Each insert method copies a model
 * object's getters into one table's columns, sets the like and favourite flags to "NO", and bumps
 * a static counter on Logo only when the row is added. Each getAll method reads a whole table back
 * into model objects and reverses the list. The update methods set a "YES"/"NO" flag by key and
 * then reload the matching table into a static list on StaticMethodAndVariable, so those lists
 * stay in step with the database.
 */
package com.valvozo.statuskatta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Because this extends SQLiteAssetHelper, the database is opened by that library rather than built
 * by an onCreate here. The CREATE_TABLE strings below spell out the column layout that the rest of
 * the class reads and writes.
 */
public class DatabaseHelper extends SQLiteAssetHelper {

    // LogCat tag
    private static final String LOG = "DatabaseHelper";

    /**
     * Table names are public compile-time constants. Callers can pass them as the which argument
     * of the update methods, and they serve as case labels in those methods' switch statements. A
     * Java string switch compares by content, so any equal string selects the same branch.
     */
    public static final String TABLE_TEXT_STATUS = "TABLE_TEXT_STATUS";
    public static final String TABLE_PHOTO_STATUS = "TABLE_PHOTO_STATUS";
    public static final String TABLE_INSTAGRAM_PAGES = "TABLE_INSTAGRAM_PAGES";
    public static final String TABLE_VIDEO_STATUS = "TABLE_VIDEO_STATUS";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "SB_NEW_db";

    //Common Table Column Names
    private static final String PHOTO_STATUS_COL_SERIAL_NO ="SERIAL_NO";
    /**
     * All three status tables use the same key column name, SERIAL_NO. The update methods
     * hard-code the literal "SERIAL_NO" in their WHERE clause, so renaming these constants without
     * changing those literals would break the match.
     */
    private static final String TEXT_STATUS_COL_SERIAL_NO ="SERIAL_NO";
    private static final String VIDEO_STATUS_COL_SERIAL_NO ="SERIAL_NO";

    //Instagram Pages Table Names
    private static final String INSTAGRAM_PAGES_COL_NAME ="NAME";
    /**
     * The NAME column above is this table's primary key. It has no SERIAL_NO column, which is why
     * the Insta update methods filter on NAME.
     */
    private static final String INSTAGRAM_PAGES_COL_LOGO_PATH ="LOGO_PATH";
    private static final String INSTAGRAM_PAGES_COL_DATE ="DATE";
    private static final String INSTAGRAM_PAGES_COL_TOTAL_FOLLOWERS ="TOTAL_FOLLOWERS";
    private static final String INSTAGRAM_PAGES_COL_TOTAL_POST ="TOTAL_POST";
    private static final String INSTAGRAM_PAGES_COL_PRIORITY ="PRIORITY";
    private static final String INSTAGRAM_PAGES_COL_PAGE_LINK ="PAGE_LINK";
    private static final String INSTAGRAM_PAGES_COL_IS_FAV="IS_FAV";

    //Text Status Table Names
    private static final String TEXT_STATUS_COL_TEXT ="TEXT";
    private static final String TEXT_STATUS_COL_DATE ="DATE";
    private static final String TEXT_STATUS_COL_LIKES ="LIKES";
    private static final String TEXT_STATUS_COL_SHARES ="SHARES";
    private static final String TEXT_STATUS_COL_POST_CATEGORY="POST_CATEGORY";
    private static final String TEXT_STATUS_COL_LANGUAGE ="LANGUAGE";
    private static final String TEXT_STATUS_COL_IS_FAV="IS_FAV";
    /**
     * IS_LIKED and IS_FAV hold the text "YES" or "NO" rather than a number. The insert methods
     * write "NO", and the update methods write either literal directly.
     */
    private static final String TEXT_STATUS_COL_IS_LIKED="IS_LIKED";


    //Photo Status Table Names
    private static final String PHOTO_STATUS_COL_INFO ="INFO";
    /**
     * LIKES and SHARES are INTEGER columns here and come back through getLong in
     * getAllPhotoStatus. The text columns are stored as the model returns them.
     */
    private static final String PHOTO_STATUS_COL_PATH ="PATH";
    private static final String PHOTO_STATUS_COL_DATE ="DATE";
    private static final String PHOTO_STATUS_COL_LIKES ="LIKES";
    private static final String PHOTO_STATUS_COL_SHARES ="SHARES";
    private static final String PHOTO_STATUS_COL_INSTA_PAGE ="INSTA_PAGE";
    private static final String PHOTO_STATUS_COL_POST_CATEGORY="POST_CATEGORY";
    private static final String PHOTO_STATUS_COL_LANGUAGE ="LANGUAGE";
    private static final String PHOTO_STATUS_COL_IS_LIKED ="IS_LIKED";
    private static final String PHOTO_STATUS_COL_IS_FAV="IS_FAV";

    //Video Status Table Names
    private static final String VIDEO_STATUS_COL_VIDEO_URL = "VIDEO_URL";
    /**
     * In the video table, LIKES and SHARES are read back with getInt, unlike the photo and text
     * tables, which use getLong.
     */
    private static final String VIDEO_STATUS_COL_PATH = "PATH";
    private static final String VIDEO_STATUS_COL_LIKES = "LIKES";
    private static final String VIDEO_STATUS_COL_SHARES = "SHARES";
    private static final String VIDEO_STATUS_COL_INFO = "INFO";
    private static final String VIDEO_STATUS_COL_IS_LIKED = "IS_LIKED";
    private static final String VIDEO_STATUS_COL_IS_FAV = "IS_FAV";


    // Table Create Statements

    // Text Status  table create statement
    private static final String CREATE_TABLE_TEXT_STATUS = "CREATE TABLE "
            + TABLE_TEXT_STATUS + "("
            +TEXT_STATUS_COL_SERIAL_NO +" TEXT PRIMARY KEY,"
            +TEXT_STATUS_COL_TEXT +" TEXT,"
            +TEXT_STATUS_COL_DATE +" TEXT,"
            +TEXT_STATUS_COL_LIKES +" INTEGER,"
            +TEXT_STATUS_COL_SHARES +" INTEGER,"
            +TEXT_STATUS_COL_POST_CATEGORY+ " TEXT,"
            +TEXT_STATUS_COL_LANGUAGE +" TEXT,"
            +TEXT_STATUS_COL_IS_LIKED +" TEXT,"
            +TEXT_STATUS_COL_IS_FAV+" TEXT"+ ")";

    // Photos Status  table create statement
    private static final String CREATE_TABLE_PHOTO_STATUS = "CREATE TABLE "
            + TABLE_PHOTO_STATUS + "("
            +PHOTO_STATUS_COL_SERIAL_NO +" TEXT PRIMARY KEY,"
            +PHOTO_STATUS_COL_INFO +" TEXT,"
            +PHOTO_STATUS_COL_PATH +" TEXT,"
            +PHOTO_STATUS_COL_DATE +" TEXT,"
            +PHOTO_STATUS_COL_LIKES +" INTEGER,"
            +PHOTO_STATUS_COL_SHARES +" INTEGER,"
            +PHOTO_STATUS_COL_INSTA_PAGE +" TEXT,"
            +PHOTO_STATUS_COL_POST_CATEGORY +" TEXT,"
            +PHOTO_STATUS_COL_LANGUAGE+ " TEXT,"
            +PHOTO_STATUS_COL_IS_LIKED +" TEXT,"
            +PHOTO_STATUS_COL_IS_FAV+" TEXT"
            + ")";

    // Instagram Pages  table create statement
    private static final String CREATE_TABLE_INSTAGRAM_PAGES = "CREATE TABLE "
            + TABLE_INSTAGRAM_PAGES + "("
            +INSTAGRAM_PAGES_COL_NAME +" TEXT PRIMARY KEY,"
            +INSTAGRAM_PAGES_COL_LOGO_PATH +" TEXT,"
            +INSTAGRAM_PAGES_COL_DATE +" TEXT,"
            +INSTAGRAM_PAGES_COL_TOTAL_FOLLOWERS +" INTEGER,"
            +INSTAGRAM_PAGES_COL_TOTAL_POST +" INTEGER,"
            +INSTAGRAM_PAGES_COL_PRIORITY +" INTEGER,"
            +INSTAGRAM_PAGES_COL_PAGE_LINK +" TEXT,"
            +INSTAGRAM_PAGES_COL_IS_FAV+" TEXT"+ ")";

    //  video Status  table create statement
    private static final String CREATE_TABLE_VIDEO_STATUS = "CREATE TABLE "
            + TABLE_VIDEO_STATUS + "("
            +VIDEO_STATUS_COL_SERIAL_NO +" TEXT PRIMARY KEY,"
            +VIDEO_STATUS_COL_VIDEO_URL +" TEXT,"
            +VIDEO_STATUS_COL_PATH +" TEXT,"
            +VIDEO_STATUS_COL_LIKES +" INTEGER,"
            +VIDEO_STATUS_COL_SHARES +" INTEGER,"
            +VIDEO_STATUS_COL_INFO+ " TEXT,"
            +VIDEO_STATUS_COL_IS_LIKED +" TEXT,"
            +VIDEO_STATUS_COL_IS_FAV+" TEXT" + ")";

    /**
     * Passes the database name and version to SQLiteAssetHelper with a null cursor factory, so
     * default cursors are used. The helper checks DATABASE_VERSION against the version of the
     * database it opens.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /************************************** Insert Code Starts Here *************************************/

    public long insertPhotoStatus(PhotoStatusPogo photoStatusPogo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();

        // SERIAL_NO is the table's primary key, so this value alone decides whether the insert
        // succeeds or is rejected as a duplicate.
        cv.put(PHOTO_STATUS_COL_SERIAL_NO,photoStatusPogo.getSerialNo());
        cv.put(PHOTO_STATUS_COL_INFO,photoStatusPogo.getInfo());
        cv.put(PHOTO_STATUS_COL_PATH,photoStatusPogo.getPath());
        cv.put(PHOTO_STATUS_COL_DATE,photoStatusPogo.getDate());
        cv.put(PHOTO_STATUS_COL_LIKES,photoStatusPogo.getLike());
        cv.put(PHOTO_STATUS_COL_SHARES,photoStatusPogo.getShares());
        cv.put(PHOTO_STATUS_COL_INSTA_PAGE,photoStatusPogo.getInstaPage());
        cv.put(PHOTO_STATUS_COL_POST_CATEGORY,photoStatusPogo.getPostCategory());
        cv.put(PHOTO_STATUS_COL_LANGUAGE,photoStatusPogo.getLanguage());
        // A new row always starts unliked and unfavourited, whatever state the model object is in.
        // Only the update methods change these flags to "YES".
        cv.put(PHOTO_STATUS_COL_IS_LIKED,"NO");
        cv.put(PHOTO_STATUS_COL_IS_FAV,"NO");

        // Starts at 0 so the caller gets 0 when the insert throws. insertOrThrow raises an
        // exception instead of returning -1, so -1 never reaches the caller from here.
        long l=0;
        try{
            l = db.insertOrThrow(TABLE_PHOTO_STATUS, null, cv);
            // The counter is incremented only after insertOrThrow returns. For example, inserting
            // serial "7" twice returns the new row id and adds 1 the first time. The second call
            // throws on the duplicate key, leaves the counter unchanged and returns 0.
            Logo.Photo_count+=1;
        }
        catch(SQLiteConstraintException e)
        {
            // A duplicate SERIAL_NO lands here. The failure is only logged, so a caller learns the
            // row was rejected only from the 0 return.
            Log.e("TAG","SQLiteConstraintException:"+e.getMessage());
        }
        catch(SQLException e)
        {
            // SQLiteConstraintException is a subclass of SQLException, so it must be caught first
            // to reach its own logging branch. This catch handles the remaining database errors.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Every catch falls through to this point, so the handle is closed whether the insert
        // succeeded or failed.
        db.close();
        return l;
    }

    /**
     * Follows the same steps as insertPhotoStatus against the video table. The flags start at
     * "NO", Logo.video_count rises only on success, and any exception yields 0.
     */
    public long insertVideoStatus(VideoStatusPogo vidStatusPogo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(VIDEO_STATUS_COL_SERIAL_NO, vidStatusPogo.getSerialNo());
        cv.put(VIDEO_STATUS_COL_VIDEO_URL, vidStatusPogo.getVideoUrl());
        cv.put(VIDEO_STATUS_COL_PATH, vidStatusPogo.getPath());
        cv.put(VIDEO_STATUS_COL_LIKES, vidStatusPogo.getLikes());
        cv.put(VIDEO_STATUS_COL_SHARES, vidStatusPogo.getShares());
        cv.put(VIDEO_STATUS_COL_INFO, vidStatusPogo.getInfo());
        cv.put(VIDEO_STATUS_COL_IS_LIKED, "NO");
        cv.put(VIDEO_STATUS_COL_IS_FAV, "NO");

        long l=0;
        try{
            l = db.insertOrThrow(TABLE_VIDEO_STATUS, null, cv);
            Logo.video_count+=1;
        }
        catch(SQLiteConstraintException e)
        {
            Log.e("TAG","SQLiteConstraintException:"+e.getMessage());
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        db.close();
        return l;
    }

    /**
     * Follows the same steps against the text table. A repeated serial number is rejected, returns
     * 0 and leaves Logo.text_count unchanged.
     */
    public long insertTextStatus(TextStatusPogo textStatusPogo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();

        cv.put(TEXT_STATUS_COL_SERIAL_NO,textStatusPogo.getSerialNo());
        cv.put(TEXT_STATUS_COL_TEXT,textStatusPogo.getText());
        cv.put(TEXT_STATUS_COL_DATE,textStatusPogo.getDate());
        cv.put(TEXT_STATUS_COL_LIKES,textStatusPogo.getLike());
        cv.put(TEXT_STATUS_COL_SHARES,textStatusPogo.getShares());
        cv.put(TEXT_STATUS_COL_POST_CATEGORY,textStatusPogo.getPostCategory());
        cv.put(TEXT_STATUS_COL_LANGUAGE,textStatusPogo.getLanguage());
        cv.put(TEXT_STATUS_COL_IS_LIKED,"NO");
        cv.put(TEXT_STATUS_COL_IS_FAV,"NO");

        long l=0;
        try {
            l = db.insertOrThrow(TABLE_TEXT_STATUS, null, cv);
            Logo.text_count+=1;
        }
        catch(SQLiteConstraintException e)
        {
            Log.e("TAG","SQLiteConstraintException:"+e.getMessage());
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        db.close();
        return l;
    }

    /**
     * Pages are keyed by NAME, so two pages with the same name cannot both be stored. The second
     * insert returns 0 and does not increment Logo.insta_page.
     */
    public long insertInstaPage(PagePogo pagePogo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();

        cv.put(INSTAGRAM_PAGES_COL_NAME,pagePogo.getName());
        cv.put(INSTAGRAM_PAGES_COL_LOGO_PATH,pagePogo.getLogoPath());
        cv.put(INSTAGRAM_PAGES_COL_DATE,pagePogo.getDate());
        cv.put(INSTAGRAM_PAGES_COL_TOTAL_FOLLOWERS,pagePogo.getTotalFollowers());
        cv.put(INSTAGRAM_PAGES_COL_TOTAL_POST,pagePogo.getTotalPost());
        cv.put(INSTAGRAM_PAGES_COL_PRIORITY,pagePogo.getPriority());
        cv.put(INSTAGRAM_PAGES_COL_PAGE_LINK,pagePogo.getPageLink());
        cv.put(INSTAGRAM_PAGES_COL_IS_FAV,"NO");

        long l=0;
        try{
            l = db.insertOrThrow(TABLE_INSTAGRAM_PAGES, null, cv);
            Logo.insta_page+=1;
        }
        catch(SQLiteConstraintException e)
        {
            Log.e("TAG","SQLiteConstraintException:"+e.getMessage());
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        db.close();
        return l;
    }

    /************************************** Get Code Starts Here *************************************/

    public int getTotalPhotoStatusCount() {
        // Counts by fetching every row and asking the cursor for its size, so the whole table is
        // read. An empty table yields 0.
        String countQuery = "SELECT  * FROM " + TABLE_PHOTO_STATUS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Uses the same count-by-cursor approach on the text table.
     */
    public int getTotalTextStatusCount() {
        String countQuery = "SELECT  * FROM " + TABLE_TEXT_STATUS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getTotalVideoStatusCount() {
        String countQuery = "SELECT  * FROM " + TABLE_VIDEO_STATUS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getTotalInstaPageCount() {
        String countQuery = "SELECT  * FROM " + TABLE_INSTAGRAM_PAGES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<PhotoStatusPogo> getAllPhotoStatus() {

        List<PhotoStatusPogo> statusdata = new ArrayList<>();

        // A writable handle is opened even though only a read follows. It is closed after the
        // cursor at the end of the method.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursors = db.rawQuery("SELECT  * FROM " + TABLE_PHOTO_STATUS , null);

        // moveToFirst returns false on an empty table. In that case the loop body never runs and
        // an empty list is returned.
        if (cursors.moveToFirst()) {

            do {
                PhotoStatusPogo pSP=new PhotoStatusPogo();
                // Each column index is looked up by name on every row, so the physical column
                // order in the table does not matter.
                pSP.setSerialNo(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_SERIAL_NO)));
                pSP.setInfo(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_INFO)));
                pSP.setDate(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_DATE)));
                pSP.setInstaPage(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_INSTA_PAGE)));
                pSP.setIsFav(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_IS_FAV)));
                pSP.setIsLiked(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_IS_LIKED)));
                pSP.setPath(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_PATH)));
                pSP.setLanguage(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_LANGUAGE)));
                pSP.setPostCategory(cursors.getString(cursors.getColumnIndex(PHOTO_STATUS_COL_POST_CATEGORY)));
                pSP.setLike(cursors.getLong(cursors.getColumnIndex(PHOTO_STATUS_COL_LIKES)));
                pSP.setShares(cursors.getLong(cursors.getColumnIndex(PHOTO_STATUS_COL_SHARES)));

                statusdata.add(pSP);

            } while (cursors.moveToNext());

        }
        // The cursor is closed before the database handle. The list is already built in memory, so
        // it stays usable after both are closed.
        cursors.close();
        db.close();
        //Use collections.Reverse to switch the List from 2 to 1,ie.Last to First
        Collections.reverse(statusdata);
        return statusdata;
    }


    /**
     * Mirrors getAllPhotoStatus for the text table, which has no PATH or INSTA_PAGE columns.
     */
    public List<TextStatusPogo> getAllTextStatus() {

        List<TextStatusPogo> statusdata = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursors = db.rawQuery("SELECT  * FROM " + TABLE_TEXT_STATUS , null);

        if (cursors.moveToFirst()) {

            do {
                TextStatusPogo tSP=new TextStatusPogo();
                tSP.setSerialNo(cursors.getString(cursors.getColumnIndex(TEXT_STATUS_COL_SERIAL_NO)));
                tSP.setText(cursors.getString(cursors.getColumnIndex(TEXT_STATUS_COL_TEXT)));
                tSP.setDate(cursors.getString(cursors.getColumnIndex(TEXT_STATUS_COL_DATE)));
                tSP.setIsFav(cursors.getString(cursors.getColumnIndex(TEXT_STATUS_COL_IS_FAV)));
                tSP.setIsLiked(cursors.getString(cursors.getColumnIndex(TEXT_STATUS_COL_IS_LIKED)));
                tSP.setLanguage(cursors.getString(cursors.getColumnIndex(TEXT_STATUS_COL_LANGUAGE)));
                tSP.setPostCategory(cursors.getString(cursors.getColumnIndex(TEXT_STATUS_COL_POST_CATEGORY)));
                tSP.setLike(cursors.getLong(cursors.getColumnIndex(TEXT_STATUS_COL_LIKES)));
                tSP.setShares(cursors.getLong(cursors.getColumnIndex(TEXT_STATUS_COL_SHARES)));

                statusdata.add(tSP);

            } while (cursors.moveToNext());

        }
        cursors.close();
        db.close();
        // Same reversal as for photos. The query has no ORDER BY, so rows read as A, B, C are
        // returned as C, B, A.
        Collections.reverse(statusdata);
        return statusdata;
    }

    /**
     * Builds VideoStatusPogo objects in the same way, reading LIKES and SHARES with getInt.
     */
    public List<VideoStatusPogo> getAllVideoStatus() {

        List<VideoStatusPogo> videoStatusArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursors = db.rawQuery("SELECT  * FROM " + TABLE_VIDEO_STATUS, null);

        if (cursors.moveToFirst()) {
            do {
                VideoStatusPogo vsBean = new VideoStatusPogo();
                vsBean.setSerialNo(cursors.getString(cursors.getColumnIndex(VIDEO_STATUS_COL_SERIAL_NO)));
                vsBean.setPath(cursors.getString(cursors.getColumnIndex(VIDEO_STATUS_COL_PATH)));
                vsBean.setVideoUrl(cursors.getString(cursors.getColumnIndex(VIDEO_STATUS_COL_VIDEO_URL)));
                vsBean.setIsFav(cursors.getString(cursors.getColumnIndex(VIDEO_STATUS_COL_IS_FAV)));
                vsBean.setIsLiked(cursors.getString(cursors.getColumnIndex(VIDEO_STATUS_COL_IS_LIKED)));
                vsBean.setInfo(cursors.getString(cursors.getColumnIndex(VIDEO_STATUS_COL_INFO)));
                vsBean.setLikes(cursors.getInt(cursors.getColumnIndex(VIDEO_STATUS_COL_LIKES)));
                vsBean.setShares(cursors.getInt(cursors.getColumnIndex(VIDEO_STATUS_COL_SHARES)));
                videoStatusArrayList.add(vsBean);
            } while (cursors.moveToNext());
        }
        cursors.close();
        db.close();
        Collections.reverse(videoStatusArrayList);
        return videoStatusArrayList;
    }

    /**
     * Reads the pages table, taking PRIORITY as an int and the follower and post totals as longs.
     * The result is reversed like the others, not sorted by PRIORITY.
     */
    public List<PagePogo> getAllInstaPage() {

        List<PagePogo> pagedata = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursors = db.rawQuery("SELECT  * FROM " + TABLE_INSTAGRAM_PAGES , null);

        if (cursors.moveToFirst()) {

            do {
                PagePogo page=new PagePogo();
                page.setName(cursors.getString(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_NAME)));
                page.setLogoPath(cursors.getString(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_LOGO_PATH)));
                page.setDate(cursors.getString(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_DATE)));
                page.setPageLink(cursors.getString(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_PAGE_LINK)));
                page.setPriority(cursors.getInt(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_PRIORITY)));
                page.setTotalFollowers(cursors.getLong(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_TOTAL_FOLLOWERS)));
                page.setTotalPost(cursors.getLong(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_TOTAL_POST)));
                page.setIsFav(cursors.getString(cursors.getColumnIndex(INSTAGRAM_PAGES_COL_IS_FAV)));

                pagedata.add(page);

            } while (cursors.moveToNext());

        }
        cursors.close();
        db.close();
        Collections.reverse(pagedata);
        return pagedata;
    }

    /************************************** Update Code Starts Here *************************************/
    public int updateAddFav(String serialNo, String which) {
        // Sets IS_FAV to "YES" on the row whose SERIAL_NO matches. which is used as the table
        // name, so it must be one of the three status tables, the only ones defined with a
        // SERIAL_NO column.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IS_FAV", "YES");
        // update returns the number of rows changed. Since SERIAL_NO is the primary key, this is 1
        // on a match and 0 otherwise. String.valueOf turns a null serialNo into the text "null",
        // which only matches a row with that literal key.
        int i=db.update(which, values, "SERIAL_NO = ?",new String[] {String.valueOf(serialNo)});
        // The cached list is reloaded only when a row actually changed, so a miss costs no extra
        // query.
        if(i>0)
        {
            // Each branch replaces the whole static list with a fresh, reversed read of its table.
            // Objects taken from the old list keep their old flag values. There is no branch for
            // the pages table.
            switch (which)
            {
                case DatabaseHelper.TABLE_PHOTO_STATUS:
                    StaticMethodAndVariable.allPhotoStatus=getAllPhotoStatus();
                    break;
                case DatabaseHelper.TABLE_TEXT_STATUS:
                    StaticMethodAndVariable.allTextStatus=getAllTextStatus();
                    break;
                case DatabaseHelper.TABLE_VIDEO_STATUS:
                    StaticMethodAndVariable.allVideoStatus=getAllVideoStatus();
            }
        }
        return i;
    }
    /**
     * Does the reverse of updateAddFav: it writes "NO" to IS_FAV and refreshes the same cached
     * lists under the same i>0 rule.
     */
    public int updateRemoveFav(String serialNo, String which) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IS_FAV", "NO");
        int i=db.update(which, values, "SERIAL_NO = ?",new String[] {String.valueOf(serialNo)});
        if(i>0)
        {
            switch (which)
            {
                case DatabaseHelper.TABLE_PHOTO_STATUS:
                    StaticMethodAndVariable.allPhotoStatus=getAllPhotoStatus();
                    break;
                case DatabaseHelper.TABLE_TEXT_STATUS:
                    StaticMethodAndVariable.allTextStatus=getAllTextStatus();
                    break;
                case DatabaseHelper.TABLE_VIDEO_STATUS:
                    StaticMethodAndVariable.allVideoStatus=getAllVideoStatus();
            }
        }
        return i;
    }

    /**
     * Marks an Instagram page as a favourite, matching by NAME, the pages table's key.
     */
    public int updateAddFavInsta(String name, String which) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IS_FAV", "YES");
        int i=db.update(which, values, "NAME = ?",new String[] {String.valueOf(name)});
        // Unlike the other update methods, this reload runs even when update matched no row. It
        // always refreshes the pages list, whatever which names.
        StaticMethodAndVariable.allpageslist=getAllInstaPage();

        return i;
    }
    /**
     * Clears IS_FAV, matching by NAME. The switch below lists all four tables, but of the tables
     * defined here only the pages table has a NAME column.
     */
    public int updateRemoveFavInsta(String name, String which) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IS_FAV", "NO");
        int i=db.update(which, values, "NAME = ?",new String[] {String.valueOf(name)});

        if (i>0) {
            switch (which) {
                case DatabaseHelper.TABLE_PHOTO_STATUS:
                    StaticMethodAndVariable.allPhotoStatus = getAllPhotoStatus();
                    break;
                case DatabaseHelper.TABLE_TEXT_STATUS:
                    StaticMethodAndVariable.allTextStatus = getAllTextStatus();
                    break;
                case DatabaseHelper.TABLE_VIDEO_STATUS:
                    StaticMethodAndVariable.allVideoStatus = getAllVideoStatus();
                    break;
                case DatabaseHelper.TABLE_INSTAGRAM_PAGES:
                    StaticMethodAndVariable.allpageslist = getAllInstaPage();
                    break;
            }
        }
        return i;
    }

    /**
     * Sets IS_LIKED to "YES" by SERIAL_NO. It changes only the flag and leaves the LIKES count
     * untouched.
     */
    public int updateAddLike(String serialNo, String which) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IS_LIKED", "YES");
        int i=db.update(which, values, "SERIAL_NO = ?",new String[] {String.valueOf(serialNo)});
        if(i>0)
        {
            switch (which)
            {
                case DatabaseHelper.TABLE_PHOTO_STATUS:
                    StaticMethodAndVariable.allPhotoStatus=getAllPhotoStatus();
                    break;
                case DatabaseHelper.TABLE_TEXT_STATUS:
                    StaticMethodAndVariable.allTextStatus=getAllTextStatus();
                    break;
                case DatabaseHelper.TABLE_VIDEO_STATUS:
                    StaticMethodAndVariable.allVideoStatus=getAllVideoStatus();
            }
        }
        return i;
    }

    /**
     * Sets IS_LIKED back to "NO" and leaves LIKES untouched. As in updateAddLike, the cached lists
     * are reloaded only when a row changed.
     */
    public int updateRemoveLike(String serialNo, String which) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IS_LIKED", "NO");
        int i=db.update(which, values, "SERIAL_NO = ?",new String[] {String.valueOf(serialNo)});
        if(i>0)
        {
            switch (which)
            {
                case DatabaseHelper.TABLE_PHOTO_STATUS:
                    StaticMethodAndVariable.allPhotoStatus=getAllPhotoStatus();
                    break;
                case DatabaseHelper.TABLE_TEXT_STATUS:
                    StaticMethodAndVariable.allTextStatus=getAllTextStatus();
                    break;
                case DatabaseHelper.TABLE_VIDEO_STATUS:
                    StaticMethodAndVariable.allVideoStatus=getAllVideoStatus();
            }
        }
        return i;
    }
}
