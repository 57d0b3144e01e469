/*
 * Sets up each Robolectric test's world from nothing. reset clears the Firebase singletons, Glide
 * and the app's static fields, points storage at a new temp folder and grants permissions. The
 * seeding methods then write database nodes through setValue, and write their files under that
 * folder, and firstLoad runs Logo's load. reset must come first: put and every seeder reach
 * FirebaseDatabase.getInstance, and object writes into storageDir, which is null until reset sets
 * it. Each photo, text and video takes a fresh push key as both its node name and its serial
 * number, and photo and video files are named after that key.
 */
package com.valvozo.statuskatta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test helper: fresh stand-ins and app statics, remote data written the way an uploader writes
 * it (setValue, push keys as serial numbers, stored objects as files), and the first load.
 */
public class Seed {

    /**
     * Page name shared by the seeded page node and the instaPage field of every photo, so one
     * value links each seeded photo to that page.
     */
    public static final String PAGE = "katta_page";
    public static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    /**
     * Both dates are formatted once, when the class loads, in dd-MM-yyyy form. Yesterday is
     * 86400000 ms (24 × 60 × 60 × 1000) earlier, so day 05 of a month yields 04, and the first of
     * a month falls back to the previous month's last day.
     */
    public static final String YESTERDAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
    /**
     * Fixed image bytes, written as the file of every seeded photo and page logo.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438AAAAQBAYDFKhhdAAAAAElFTkSuQmCC");
    /**
     * Set anew by each reset; object resolves every stored path against it.
     */
    public static File storageDir;

    /** New Firebase stand-ins (empty tree, no accounts, new storage folder), app statics reset, permissions granted. */
    public static void reset() throws Exception {
        // Clears the static instance field of all three Firebase classes by reflection, so this
        // test does not reuse an instance, and its data, left by an earlier test.
        for (Class<?> c : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class, FirebaseStorage.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // A new temporary folder on each reset, published through the firebase.storage.dir
        // property, so stored objects written by object sit in a folder no earlier test used.
        storageDir = Files.createTempDirectory("firebase-storage").toFile();
        System.setProperty("firebase.storage.dir", storageDir.getPath());
        // App-wide lists and flags are static and outlive an activity, so they are emptied or
        // reset here; new ArrayList objects replace the old ones instead of being cleared.
        StaticMethodAndVariable.fragmentStack.clear();
        StaticMethodAndVariable.allPhotoStatus = new ArrayList<>();
        StaticMethodAndVariable.allTextStatus = new ArrayList<>();
        StaticMethodAndVariable.allVideoStatus = new ArrayList<>();
        StaticMethodAndVariable.allpageslist = new ArrayList<>();
        StaticMethodAndVariable.IS_AD_SHOW = false;
        StaticMethodAndVariable.mDBListener = null;
        // Chained assignment sets both increment flags to false.
        PhotoStatus.isIncrementFromPhotoStatus = MemePhoto.isIncrementFromMEMEStatus = false;
        // a new Glide: loads left running by an earlier test never finish in this one
        Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        // Logo's first-load marker goes back to null and its four counters to zero before any load
        // runs.
        Logo.iSFirstTimeLoading = null;
        Logo.Photo_count = Logo.text_count = Logo.video_count = Logo.insta_page = 0;
        // Welcome's static fields get the same fixed values on every reset, whatever a previous
        // test set.
        Welcome.db_version = 5;
        Welcome.msg = "Kindly update your app.";
        Welcome.secure = "";
        Welcome.force = "true";
        Welcome.title = "Warning";
        Welcome.shareText = "";
        Welcome.point = 1;
        Welcome.update_app = false;
        Welcome.IsShareAndEarnLocked = false;
        // Grants every permission in PERMISSIONS to the application shadow, so permission checks
        // pass unless a test refuses one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StaticMethodAndVariable.PERMISSIONS);
    }

    public static void put(String path, Object value) {
        // setValue replaces the whole node at path, so a map or object given here drops any
        // children it lacks; a later put on a child path changes only that child.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** Writes a stored object (file) under the storage folder. */
    public static void object(String path, byte[] bytes) throws Exception {
        // The path is relative to storageDir. Parent folders such as photos or logos are created
        // first, and an existing file is overwritten.
        File f = new File(storageDir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
    }

    public static String photo(String category, String language, String date) throws Exception {
        // push on uploads_new only makes a new key; the node itself is written by put below.
        String key = FirebaseDatabase.getInstance().getReference("uploads_new").push().getKey();
        PhotoStatusPogo p = new PhotoStatusPogo();
        p.setSerialNo(key);
        p.setInfo(category + " status");
        p.setPath("photos/" + key + ".png");
        p.setDate(date);
        p.setLike(5);
        p.setShares(2);
        p.setInstaPage(PAGE);
        p.setPostCategory(category);
        p.setLanguage(language);
        // The file is written before the node, so it already exists once the node appears.
        object(p.getPath(), PNG);
        put("uploads_new/" + key, p);
        return key;
    }

    public static String text(String text, String category, String language) {
        String key = FirebaseDatabase.getInstance().getReference("FirebaseTextStatus_new").push().getKey();
        TextStatusPogo t = new TextStatusPogo();
        t.setSerialNo(key);
        t.setText(text);
        // Texts are always dated today, unlike photos, and carry no page or file.
        t.setDate(TODAY);
        t.setLike(3);
        t.setShares(1);
        t.setPostCategory(category);
        t.setLanguage(language);
        put("FirebaseTextStatus_new/" + key, t);
        return key;
    }

    public static String video(String info) throws Exception {
        String key = FirebaseDatabase.getInstance().getReference("FirebaseVideo").push().getKey();
        VideoStatusPogo v = new VideoStatusPogo();
        v.setSerialNo(key);
        v.setPath("videos/" + key + ".mp4");
        // The video URL is the file: URI of the stored file, so it points to the same bytes that
        // object writes below.
        v.setVideoUrl(new File(storageDir, v.getPath()).toURI().toString());
        v.setLikes(4);
        v.setShares(1);
        v.setInfo(info);
        // 2048 zero bytes form the video content.
        object(v.getPath(), new byte[2048]);
        put("FirebaseVideo/" + key, v);
        return key;
    }

    /**
     * Unlike the other seeders, this node is keyed by the page name rather than a push key, so
     * seeding the same name twice overwrites it.
     */
    public static void page(String name) throws Exception {
        PagePogo p = new PagePogo();
        p.setName(name);
        p.setLogoPath("logos/" + name + ".png");
        p.setDate(TODAY);
        p.setPageLink("https://www.instagram.com/" + name);
        p.setPriority(1);
        p.setTotalFollowers(10);
        p.setTotalPost(4);
        object(p.getLogoPath(), PNG);
        put("FirebasePage/" + name, p);
    }

    /** The val1 settings node as the console holds it: installed version, no update, no notice. */
    public static Map<String, Object> settings() {
        // Built fresh on each call, in insertion order, so a test may change one entry, such as
        // IS_AD_SHOW, and put the map back under val1.
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("msg", "New version available");
        s.put("secure", "true");
        s.put("force", "false");
        s.put("title", "Update");
        s.put("shareText", "Share and earn 50 points");
        s.put("versionCode", 12);
        s.put("points", 50);
        s.put("update_app", false);
        s.put("IS_AD_SHOW", false);
        s.put("IsShareAndEarnLocked", false);
        return s;
    }

    /** Four photos (Love/Funny/Festival, M/H, today/yesterday), a page, two texts (one "Jokes"), a video, val1. */
    public static void all() throws Exception {
        // The dates are split so that two photos are today and two yesterday; Funny appears twice,
        // once in M and once in H.
        page(PAGE);
        photo("Love", "M", TODAY);
        photo("Funny", "H", YESTERDAY);
        photo("Festival", "M", YESTERDAY);
        photo("Funny", "M", TODAY);
        text("Good morning friends", "Morning", "M");
        text("Why was the math book sad? Too many problems.", "Jokes", "H");
        video("Sunrise video");
        // The settings node is written last, after every status.
        put("val1", settings());
    }

    /** Logo's "load and continue" on an empty local database; returns Logo (next activity: Login). */
    public static Logo firstLoad() {
        // setup runs create, start and resume. The click starts the load, and idling the main
        // looper runs the callbacks it posted, so the load has happened before Logo is returned.
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        logo.findViewById(R.id.tv_load_and_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return logo;
    }
}
