/*
 * Exercises the Logo activity, which copies remote status nodes into the local SQLite database and
 * then starts Login or Home. The tests cover the first load, a later load that adds only new
 * entries, pages not inserted twice, the skip and offline paths, remote settings under "val1"
 * landing in static fields, and a refresh that does not react to later changes. Each test starts
 * from Seed.reset() and reads counts back through a DatabaseHelper on the application context.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Seed.reset();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the class name of the next activity Logo started, or null when none was started, so
     * assertions compare names directly.
     */
    static String next(Logo logo) {
        Intent intent = shadowOf(logo).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Builds a fresh Logo and taps load and continue, idling so the copy finishes; the tests call
     * it after firstLoad to take the refresh path.
     */
    static Logo loadAgain() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        logo.findViewById(R.id.tv_load_and_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return logo;
    }

    @Test
    public void firstLoadCopiesEveryNodeThenOpensLogin() throws Exception {
        Seed.all();
        Logo logo = Seed.firstLoad();
        assertEquals(Login.class.getName(), next(logo));
        assertEquals(4, db.getTotalPhotoStatusCount());
        assertEquals(1, db.getTotalInstaPageCount());
        assertEquals(2, db.getTotalTextStatusCount());
        assertEquals(1, db.getTotalVideoStatusCount());
        // getAllPhotoStatus puts the newest entry first (the refresh test finds the new photo at
        // index 0), so index 3 is the earliest of the four.
        PhotoStatusPogo first = db.getAllPhotoStatus().get(3);
        assertEquals("Love", first.getPostCategory());
        assertEquals(Seed.PAGE, first.getInstaPage());
        assertEquals(5, first.getLike());
        assertEquals("NO", first.getIsLiked());
        assertEquals("Jokes", db.getAllTextStatus().get(0).getPostCategory());
    }

    @Test
    public void refreshAddsOnlyNewEntriesThenOpensHome() throws Exception {
        Seed.all();
        Seed.firstLoad();
        // One new photo and one new text make the refresh move photos from 4 to 5 and texts from 2
        // to 3, leave the video count at 1, and open Home.
        String photo = Seed.photo("Love", "H", Seed.TODAY);
        Seed.text("New text", "Morning", "M");
        Logo logo = loadAgain();
        assertEquals(Home.class.getName(), next(logo));
        assertEquals(5, db.getTotalPhotoStatusCount());
        assertEquals(photo, db.getAllPhotoStatus().get(0).getSerialNo());
        assertEquals(3, db.getTotalTextStatusCount());
        assertEquals(1, db.getTotalVideoStatusCount());
    }

    @Test
    public void refreshWithFewerRemotePhotosInsertsNothing() throws Exception {
        Seed.all();
        Seed.firstLoad();
        // With one remote photo deleted, 3 remote photos face 4 local ones; the refresh then
        // inserts nothing, and the new text stays out with the count at 2.
        Seed.put("uploads_new/" + db.getAllPhotoStatus().get(0).getSerialNo(), null);
        Seed.text("New text", "Morning", "M");
        Logo logo = loadAgain();
        assertEquals(Home.class.getName(), next(logo));
        assertEquals(2, db.getTotalTextStatusCount());
    }

    @Test
    public void pagesAlreadyStoredAreNotInsertedTwice() throws Exception {
        Seed.all();
        Seed.firstLoad();
        Seed.page("second_page");
        loadAgain();
        assertEquals(2, db.getTotalInstaPageCount());
        PhotoStatusPogo same = db.getAllPhotoStatus().get(0);
        // Inserting a row that is already stored returns 0 and leaves the photo count at 4.
        assertEquals(0, db.insertPhotoStatus(same));
        assertEquals(4, db.getTotalPhotoStatusCount());
    }

    @Test
    public void skipAndOfflineOpenHome() throws Exception {
        Seed.all();
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        logo.findViewById(R.id.tv_skip).performClick();
        assertEquals(Home.class.getName(), next(logo));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, no activity starts at once; Home follows only after 3 seconds of
        // looper time, and nothing is copied.
        shadowOf(cm).setActiveNetworkInfo(null);
        logo = Robolectric.buildActivity(Logo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, next(logo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Home.class.getName(), next(logo));
        assertEquals(0, db.getTotalPhotoStatusCount());
    }

    @Test
    public void remoteSettingsFillStaticsAndMalformedNumberKeepsLaterFields() {
        // The first pass fills the Welcome statics, for example db_version 14 and point 50.
        Map<String, Object> s = Seed.settings();
        s.put("versionCode", 14);
        s.put("IS_AD_SHOW", true);
        s.put("IsShareAndEarnLocked", true);
        Seed.put("val1", s);
        Robolectric.buildActivity(Logo.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New version available", Welcome.msg);
        assertEquals("true", Welcome.secure);
        assertEquals(14, Welcome.db_version);
        assertEquals(50, Welcome.point);
        assertTrue(StaticMethodAndVariable.IS_AD_SHOW);

        Map<String, Object> bad = new HashMap<>(s);
        bad.put("title", "Changed");
        bad.put("versionCode", 15);
        // "points" is not a number in the second pass: title and versionCode still change, point
        // keeps 50, and IS_AD_SHOW and IsShareAndEarnLocked keep their earlier true although set
        // to false.
        bad.put("points", "fifty");
        bad.put("IS_AD_SHOW", false);
        bad.put("IsShareAndEarnLocked", false);
        Seed.put("val1", bad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Changed", Welcome.title);
        assertEquals(15, Welcome.db_version);
        assertEquals(50, Welcome.point);
        assertTrue(StaticMethodAndVariable.IS_AD_SHOW);
        assertTrue(Welcome.IsShareAndEarnLocked);
    }

    @Test
    public void refreshReadsNewEntriesOnce() throws Exception {
        Seed.all();
        Seed.firstLoad();
        Seed.photo("Love", "H", Seed.TODAY);
        loadAgain();
        // A photo added after the refresh read one new entry is not copied, so the count stays at
        // 5.
        Seed.photo("Funny", "M", Seed.TODAY);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, db.getTotalPhotoStatusCount());
    }
}
