/*
 * Base class for Robolectric tests of the Home activity. Before each test, Seed resets and fills
 * the data, and a DatabaseHelper is opened on the application context. open runs the first load,
 * builds Home and clicks through the given ids. The helpers then click views, read text, return
 * the fragment in content_frame, lay out list items, read database values and query SQLite. Every
 * UI step ends in idle, which advances the main looper clock by 100 ms so posted work and data
 * callbacks run.
 */
package com.valvozo.statuskatta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test base: seeded Firebase stand-in, first load through Logo, then Home as the app opens it. */
public abstract class HomeRun {

    Home home;
    DatabaseHelper db;

    @Before
    public void seed() throws Exception {
        // Resetting first keeps data written by an earlier test out of this one.
        Seed.reset();
        Seed.all();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // idleFor advances the clock, so tasks delayed by up to 100 ms run too, unlike a plain
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Ids are clicked in order with an idle after each, so every click acts on the screen left by
     * the one before.
     */
    void open(int... ids) {
        Seed.firstLoad();
        home();
        for (int id : ids) click(id);
    }

    /** Home again, on the rows already loaded. */
    void home() {
        // setup takes the activity through create, start and resume before the looper is pumped.
        home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
    }

    void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The laid-out item view at a position of the list with the given id. */
    View item(int listId, int position) {
        // RecyclerView creates item views only after measure and layout; a fixed 1080 x 4000 area
        // lays out enough rows, and a position outside it gives null.
        RecyclerView rv = home.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The listener is attached, the looper pumped so onDataChange fires, then detached; if no
     * callback arrives, out[0] stays null and getValue throws.
     */
    static Object value(String path) {
        final DataSnapshot[] out = new DataSnapshot[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ValueEventListener l = new ValueEventListener() {
            public void onDataChange(DataSnapshot d) { out[0] = d; }
            public void onCancelled(DatabaseError e) { }
        };
        ref.addValueEventListener(l);
        idle();
        ref.removeEventListener(l);
        return out[0].getValue();
    }

    /** One column of a table row, read with a parameter. */
    String row(String sql, String arg) {
        // The argument binds to the query's single "?"; only the first column of the first row is
        // read, and with no row getString throws.
        android.database.Cursor c = db.getReadableDatabase().rawQuery(sql, new String[]{arg});
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }
}
