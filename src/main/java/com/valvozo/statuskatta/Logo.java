/*
 * Runs a splash screen that copies status data from Firebase Realtime Database into the local
 * SQLite store through DatabaseHelper, then opens Home or Login. On create it attaches a live
 * listener for remote settings and, when online, waits for the user to tap load or skip; offline
 * it moves on to Home after three seconds. Loading follows one of two chains of reads, photo,
 * page, text, then video, each started from inside the previous callback. The counts and
 * differences they compute live in public static fields shared between the chain and the insert
 * step. The countdown timer and the stage callbacks both drive one progress bar.
 */
package com.valvozo.statuskatta;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Each Firebase read here is one listener that removes itself on its first callback. The next read
 * is started from that callback, so the stages run strictly one after another.
 */
public class Logo extends AppCompatActivity {
    /**
     * Holds "Yes" for the first full load and "No" for the new-data load. It is set in the load
     * click handler before startTimer runs, because startTimer calls equals on it.
     */
    public static String iSFirstTimeLoading;
    ProgressBar logo_progressBar;
    /**
     * For each of photo, text, video and page there are four values: total_SQL_* is the local
     * SQLite row count and total_* is the remote child count. diff_* is the remote total minus the
     * local count. The plain *_count and insta_page values are reset to zero in each insert
     * callback. Being static, they keep their values across activity instances.
     */
    public static long total_SQL_Photo_count, diff_Photo_count, total_Photo_count, Photo_count,
            total_SQL_text_count, diff_text_count, total_text_count, text_count,
            total_SQL_video_count, diff_video_count, total_video_count, video_count,
            total_SQL_insta_page, diff_insta_page, total_insta_page, insta_page;
    public boolean isPhotoSyncFinish = false, isTextSyncFinish = false, isVideoSyncFinish = false, isInstaSyncFinish = false;
    /**
     * Reference roles: mDatabaseRef is the page node, mDatabaseRef1 the photo node (uploads_new),
     * mDatabaseRef2 the text node and mDatabaseRef3 the video node. They are kept in fields so
     * each callback can remove its own listener.
     */
    public DatabaseReference mDatabaseRef, mDatabaseRef1, mDatabaseRef2, mDatabaseRef3;
    /**
     * Each listener is stored so its callback can pass itself to removeEventListener.
     * mConfigListener stays attached until onDestroy.
     */
    public ValueEventListener mDBListener, mDBListener1, mDBListener2, mDBListener3, mConfigListener;

    View view;
    TextView tv_load_and_continue, tv_skip;
    public static TextView logo_tv_status;
    /**
     * Stays null until startTimer runs, which is why cancelTimer checks it before cancelling.
     */
    CountDownTimer cTimer = null;
    /**
     * Carries the two delayed skip prompts posted by startTimer. onDestroy clears them.
     */
    Handler handler = new Handler();

    /**
     * Builds the splash screen and checks storage permission and connectivity. When online it
     * attaches the settings listener and wires the load and skip buttons. When offline it posts a
     * three second delay and then opens Home. No data is fetched until the load button is pressed.
     */
    @Override
    @Exclude
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        view = findViewById(R.id.activiy_logo_id);
        logo_progressBar = findViewById(R.id.logo_progressBar);
        tv_load_and_continue = findViewById(R.id.tv_load_and_continue);
        tv_skip = findViewById(R.id.tv_skip);
        logo_tv_status = findViewById(R.id.logo_tv_status);

        RuntimePermission.verifyStoragePermissions(Logo.this);
        boolean isConnected = ConnectivityReceiver.isConnected();
        // A maximum of 200 matches the timer formula: 20000 ms divided by 100 gives 200 steps, so
        // the timer fills the bar over its full run.
        logo_progressBar.setProgress(0);
        logo_progressBar.setMax(200);
        if (isConnected) {
            Snackbar.make(view, "Good, Connected to internet", Snackbar.LENGTH_LONG).show();
            try {
                new StaticMethodAndVariable();
                // This listener is not removed after the first callback, so every later change to
                // this node rewrites the Welcome and StaticMethodAndVariable values while the
                // activity lives.
                mConfigListener = FirebaseDatabase.getInstance().getReference("val1").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // getValue() returns null for a missing child, and toString() on it
                        // throws. The catch then skips every assignment after the failing key,
                        // leaving those fields at their earlier values.
                        try {
                            // remote config values
                            Welcome.msg = dataSnapshot.child("msg").getValue().toString();
                            Welcome.secure = dataSnapshot.child("secure").getValue().toString();
                            Welcome.force = dataSnapshot.child("force").getValue().toString();
                            Welcome.title = dataSnapshot.child("title").getValue().toString();
                            Welcome.shareText = dataSnapshot.child("shareText").getValue().toString();

                            // parseInt throws NumberFormatException for non-numeric text, which
                            // the same catch absorbs. parseBoolean, in contrast, never throws and
                            // yields false for anything other than "true", ignoring case.
                            Welcome.db_version = Integer.parseInt(dataSnapshot.child("versionCode").getValue().toString());
                            Welcome.point = Integer.parseInt(dataSnapshot.child("points").getValue().toString());
                            StaticMethodAndVariable.IS_AD_SHOW = Boolean.parseBoolean(dataSnapshot.child("IS_AD_SHOW").getValue().toString());
                            Welcome.IsShareAndEarnLocked = Boolean.parseBoolean(dataSnapshot.child("IsShareAndEarnLocked").getValue().toString());
                            StaticMethodAndVariable.privacy_policy = "https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit";


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The local photo row count alone decides the load path. Any stored photo means an
            // incremental load, and zero means a full first-time copy.
            total_SQL_Photo_count = new DatabaseHelper(Logo.this).getTotalPhotoStatusCount();
            tv_load_and_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logo_progressBar.setVisibility(View.VISIBLE);
                    logo_tv_status.setVisibility(View.VISIBLE);
                    if (total_SQL_Photo_count > 0) {
                        // The flag is set before startTimer because startTimer reads it to decide
                        // whether to post the skip prompts.
                        iSFirstTimeLoading = "No";
                        startTimer();
                        loadNewDataToSQLite();
                        logo_tv_status.setText("All new status fetching please wait...");
                    } else {
                        iSFirstTimeLoading = "Yes";
                        startTimer();
                        loadAllDataToSQLite();
                        logo_tv_status.setText("For the first time it will take little more time to save data usage please wait...");
                    }
                }
            });

            // Skipping leaves without touching SQLite, so Home works with whatever rows are
            // already stored.
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startActivity(new Intent(Logo.this, Home.class));
                }
            });
        } else {
            Snackbar.make(view, "No internet connection, please turn on internet connection.", Snackbar.LENGTH_LONG).show();
            total_SQL_Photo_count = new DatabaseHelper(Logo.this).getTotalPhotoStatusCount();
            // This delay uses a new Handler, not the handler field, so
            // handler.removeCallbacksAndMessages in onDestroy does not cancel it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (total_SQL_Photo_count > 0) {
                        finish();
                        startActivity(new Intent(Logo.this, Home.class));
                    } else {
                        finish();
                        startActivity(new Intent(Logo.this, Home.class));
                    }
                }
            }, 3000);
        }
    }

    /**
     * Reads the four local counts, then fetches the remote child counts one node at a time in the
     * order photo, page, text, video. Once the last count arrives it computes the differences and
     * either starts insertNewData or opens Home. The local counts are read once, before any remote
     * callback, so rows inserted later are not reflected in them.
     */
    public void loadNewDataToSQLite() {
        DatabaseHelper myDb = new DatabaseHelper(Logo.this);
        total_SQL_Photo_count = myDb.getTotalPhotoStatusCount();
        total_SQL_text_count = myDb.getTotalTextStatusCount();
        total_SQL_video_count = myDb.getTotalVideoStatusCount();
        total_SQL_insta_page = myDb.getTotalInstaPageCount();
        mDatabaseRef1 = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.uploads_new));
        mDBListener1 = mDatabaseRef1.addValueEventListener(new ValueEventListener() {
            @Exclude
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                total_Photo_count = dataSnapshot.getChildrenCount();
                // The listener is removed right after the first value, so later changes to the
                // photo node do not restart the chain.
                mDatabaseRef1.removeEventListener(mDBListener1);

                mDatabaseRef = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebasePage));
                mDBListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
                    @Exclude
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        total_insta_page = dataSnapshot.getChildrenCount();
                        mDatabaseRef.removeEventListener(mDBListener);

                        mDatabaseRef2 = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebaseTextStatus_new));
                        mDBListener2 = mDatabaseRef2.addValueEventListener(new ValueEventListener() {
                            @Exclude
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                total_text_count = dataSnapshot.getChildrenCount();
                                mDatabaseRef2.removeEventListener(mDBListener2);
                                mDatabaseRef3 = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebaseVideo));
                                mDBListener3 = mDatabaseRef3.addValueEventListener(new ValueEventListener() {
                                    @Exclude
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        total_video_count = dataSnapshot.getChildrenCount();
                                        mDatabaseRef3.removeEventListener(mDBListener3);

                                        // Example: 120 remote photos and 100 local rows give
                                        // diff_Photo_count 20, and insertNewData then reads the
                                        // last 20 photo children.
                                        diff_Photo_count = total_Photo_count - total_SQL_Photo_count;
                                        diff_text_count = total_text_count - total_SQL_text_count;
                                        diff_video_count = total_video_count - total_SQL_video_count;
                                        diff_insta_page = total_insta_page - total_SQL_insta_page;
                                        // If any node has fewer remote children than local rows,
                                        // nothing is inserted for any node and the app goes to
                                        // Home. If every difference is zero, insertNewData starts
                                        // no reads and goes straight to Home.
                                        if (diff_Photo_count >= 0 && diff_text_count >= 0 && diff_video_count >= 0 && diff_insta_page >= 0) {
                                            insertNewData();
                                        } else {
                                            finish();
                                            startActivity(new Intent(Logo.this, Home.class));
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                    }
                                });

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Starts one read per node that has a positive difference, then immediately leaves for Home.
     * It does not wait for those reads, so the inserts happen in callbacks that may run after this
     * activity has finished. Like the chained reads, each listener is removed on its first callback.
     */
    public void insertNewData() {
        // One helper instance is captured by all four callbacks, so their inserts share it even
        // though they run after this method has returned.
        final DatabaseHelper myDb = new DatabaseHelper(Logo.this);
        if (diff_Photo_count > 0) {
            // limitToLast takes the last N children in the query's default key order. The long
            // difference is cast to int, so this assumes the gap fits in an int.
            final Query photoQuery = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.uploads_new)).limitToLast((int) diff_Photo_count);
            photoQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // The listener removes itself before inserting, so a change arriving during
                    // the loop cannot start a second pass.
                    photoQuery.removeEventListener(this);
                    Photo_count = 0;
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        // Each child is mapped to PhotoStatusPogo by Firebase's bean mapping. A
                        // failed insert is printed and the loop moves on to the next child.
                        PhotoStatusPogo photoStatusPogo = snapshot1.getValue(PhotoStatusPogo.class);
                        // push data to sqlite
                        try {
                            myDb.insertPhotoStatus(photoStatusPogo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Each node sets a fixed step (photo 25, page 50, text 75, video 100).
                        // Because these reads run in parallel, the bar shows whichever callback
                        // ran last, not how many have finished.
                        logo_progressBar.setProgress(25);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }

        if (diff_insta_page > 0) {
            // Unlike the other three queries, this one has no limitToLast. It reads every page
            // child and passes each one to insertInstaPage.
            final Query pageQuery = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebasePage));
            pageQuery.addValueEventListener(new ValueEventListener() {
                @Exclude
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    pageQuery.removeEventListener(this);
                    insta_page = 0;
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        PagePogo pagePogo = snapshot1.getValue(PagePogo.class);
                        // push data to sqlite
                        try {
                            // insta_page adds up the values returned by insertInstaPage across all
                            // page children in this snapshot.
                            insta_page = insta_page + myDb.insertInstaPage(pagePogo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        logo_progressBar.setProgress(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }

        if (diff_text_count > 0) {
            // The text query takes the last diff_text_count children, with the same int cast as
            // the photo query.
            final Query textQuery = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebaseTextStatus_new)).limitToLast((int) diff_text_count);
            textQuery.addValueEventListener(new ValueEventListener() {
                @Exclude
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    textQuery.removeEventListener(this);
                    text_count = 0;
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        TextStatusPogo textStatusPogo = snapshot1.getValue(TextStatusPogo.class);
                        // push data to sqlite
                        try {
                            myDb.insertTextStatus(textStatusPogo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        logo_progressBar.setProgress(75);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }

        if (diff_video_count > 0) {
            // The video query takes the last diff_video_count children, with the same int cast as
            // the photo query.
            final Query videoQuery = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebaseVideo)).limitToLast((int) diff_video_count);
            videoQuery.addValueEventListener(new ValueEventListener() {
                @Exclude
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    videoQuery.removeEventListener(this);
                    video_count = 0;
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        VideoStatusPogo videoStatusPogo = snapshot1.getValue(VideoStatusPogo.class);
                        // push data to sqlite
                        try {
                            myDb.insertVideoStatus(videoStatusPogo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        logo_progressBar.setProgress(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
        // Navigation happens as soon as the reads are registered, without waiting for their
        // callbacks. The existing comment above covers what that means for the inserts.
        finish();
        startActivity(new Intent(Logo.this, Home.class));
    }

    /**
     * Copies every child of the photo, page, text and video nodes into SQLite, one node after
     * another, then opens Login instead of Home. Each stage inserts its whole snapshot before
     * starting the next read, so the progress steps 25, 50, 75 and 100 arrive in order.
     */
    public void loadAllDataToSQLite() {
        final DatabaseHelper myDb = new DatabaseHelper(Logo.this);
        mDatabaseRef1 = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.uploads_new));
        mDBListener1 = mDatabaseRef1.addValueEventListener(new ValueEventListener() {
            @Exclude
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only the total is recorded here. Every child is inserted, because this path runs
                // only when the local photo table is empty.
                total_Photo_count = dataSnapshot.getChildrenCount(); // this is for comparing new data with SQLite data
                Photo_count = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    PhotoStatusPogo photoStatusPogo = snapshot.getValue(PhotoStatusPogo.class);
                    // push data to sqlite
                    try {
                        myDb.insertPhotoStatus(photoStatusPogo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Here the listener is removed after the loop, so it stays attached while the
                // inserts run.
                mDatabaseRef1.removeEventListener(mDBListener1);

                try {
                    logo_progressBar.setProgress(25);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDatabaseRef = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebasePage));
                mDBListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
                    @Exclude
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Page rows are inserted without summing return values. insta_page stays
                        // at zero on this path.
                        total_insta_page = dataSnapshot.getChildrenCount();
                        insta_page = 0;
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            PagePogo pagePogo = snapshot.getValue(PagePogo.class);
                            // push data to sqlite
                            try {
                                myDb.insertInstaPage(pagePogo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mDatabaseRef.removeEventListener(mDBListener);

                        try {
                            logo_progressBar.setProgress(50);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDatabaseRef2 = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebaseTextStatus_new));
                        mDBListener2 = mDatabaseRef2.addValueEventListener(new ValueEventListener() {
                            @Exclude
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                total_text_count = dataSnapshot.getChildrenCount(); // this is for comparing new data with SQLite data
                                text_count = 0;
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    TextStatusPogo textStatusPogo = snapshot.getValue(TextStatusPogo.class);
                                    // push data to sqlite
                                    try {
                                        myDb.insertTextStatus(textStatusPogo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                mDatabaseRef2.removeEventListener(mDBListener2);

                                try {
                                    logo_progressBar.setProgress(75);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mDatabaseRef3 = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.FirebaseVideo));
                                mDBListener3 = mDatabaseRef3.addValueEventListener(new ValueEventListener() {
                                    @Exclude
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        // Video is the last stage. Only after its inserts, the
                                        // progress update and the listener removal does the
                                        // activity finish.
                                        total_video_count = dataSnapshot.getChildrenCount(); // this is for comparing new data with SQLite data
                                        video_count = 0;
                                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                            VideoStatusPogo videoStatusPogo = snapshot.getValue(VideoStatusPogo.class);
                                            // push data to sqlite
                                            try {
                                                myDb.insertVideoStatus(videoStatusPogo);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        try {
                                            logo_progressBar.setProgress(100);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        mDatabaseRef3.removeEventListener(mDBListener3);
                                        finish();
                                        // Only the full first-time load ends at Login. The
                                        // incremental, skip and offline paths all go to Home.
                                        startActivity(new Intent(Logo.this, Login.class)); // after loading everything go ahead
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                    }
                                });
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks do not keep updating the progress bar of a destroyed
        // activity, drops the pending skip prompts and releases the settings listener.
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        if (mConfigListener != null)
            FirebaseDatabase.getInstance().getReference("val1").removeEventListener(mConfigListener);
    }

    /**
     * Starts a 20 second countdown that fills the progress bar. For the incremental path it also
     * schedules two skip prompts, at 10 and 25 seconds. Calling it a second time creates a new
     * timer and overwrites cTimer, and cancelTimer only cancels the latest one.
     */
    void startTimer() {
        cTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Example: with 15000 ms left, 15000 / 100 = 150, so progress is 200 - 150 = 50.
                // The first tick near 20000 ms gives about 0, and the last tick, just over 1000
                // ms, gives about 190.
                logo_progressBar.setProgress((int) (200 - (millisUntilFinished / 100)));
            }

            public void onFinish() {
            }
        };
        cTimer.start();
        // Only the incremental load gets skip prompts. The first full load offers no early exit
        // here.
        if (iSFirstTimeLoading.equals("No")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Tapping skip finishes this activity and opens Home, even if reads or inserts
                    // are still pending.
                    Snackbar snackbar = Snackbar.make(view, "Don't want new status!!", Snackbar.LENGTH_LONG).setAction("skip", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            startActivity(new Intent(Logo.this, Home.class));
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    // The message view is looked up by the Material snackbar_text id so its colour
                    // can be changed.
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            }, 10000);
            // This second prompt fires at 25 seconds, five seconds after the countdown has ended,
            // if the activity is still alive.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Snackbar snackbar = Snackbar.make(view, "Slow internet. Skip loading!", Snackbar.LENGTH_LONG).setAction("skip", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            startActivity(new Intent(Logo.this, Home.class));
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            }, 25000);
        }
    }

    //cancel timer
    void cancelTimer() {
        // Cancelling stops further onTick calls. It is safe to call before startTimer because of
        // the null check.
        if (cTimer != null)
            cTimer.cancel();
    }
}
