/*
 * Shows the app's home screen, where each tile of the welcome layout swaps the activity's content
 * frame for another fragment. A listener on the "val1" database node copies remote settings into
 * public static fields. Each time that node changes while the view exists, the listener compares
 * the remote version code with the installed one. It then shows an update prompt, nothing, or a
 * plain message dialog. The listener is attached in onCreateView and detached in onDestroyView,
 * and the fragment pushes itself onto a shared fragment stack each time its view is created.
 */
package com.valvozo.statuskatta;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Welcome extends Fragment  {


    TextView rtv_photo, rtv_text, rtv_video,rtv_earn,rtv_search,rtv_meme, rtv_jokes,rtv_insta_page;

    DatabaseHelper db;
    /**
     * Kept so onDestroyView can detach the same listener; it stays null if attaching threw before
     * the assignment.
     */
    ValueEventListener mDBListener;

    /**
     * Remote version code, replaced by the "versionCode" child on each snapshot and compared
     * against version below.
     */
    public static int db_version = 5;
    /**
     * Installed version code; it keeps 5 if the package lookup fails, so with these defaults no
     * update is prompted until the remote value exceeds 5.
     */
    int version = 5;
    public static String msg = "Kindly update your app.";
    /**
     * Only the exact text "true" suppresses the plain message dialog when no update is prompted;
     * the empty default lets that dialog show.
     */
    public static String secure = "";
    /**
     * Parsed with Boolean.parseBoolean and passed to setCancelable, so the default "true" makes
     * the dialogs cancelable; any text other than a case-insensitive "true" makes them not
     * cancelable.
     */
    public static String force = "true";
    public static String title = "Warning";
    public static String shareText = "";
    public static int point = 1;
    public static boolean update_app = false;
    public static boolean IsShareAndEarnLocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.welcome, container, false);
        // Pushed on every view creation, so coming back to this screen pushes the same instance
        // again.
        StaticMethodAndVariable.fragmentStack.push(this);
        rtv_photo = view.findViewById(R.id.rtv_photo);
        rtv_text = view.findViewById(R.id.rtv_text);
        rtv_video = view.findViewById(R.id.rtv_video);
        rtv_search = view.findViewById(R.id.rtv_search);
        rtv_meme = view.findViewById(R.id.rtv_meme);
        rtv_jokes = view.findViewById(R.id.rtv_jokes);


        rtv_earn = view.findViewById(R.id.rtv_earn);
        rtv_insta_page = view.findViewById(R.id.rtv_insta_page);
        try {
            new StaticMethodAndVariable();
            // The listener is removed when this view is destroyed and added again with the next one.
            mDBListener = FirebaseDatabase.getInstance().getReference("val1").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // getValue() returns null for a missing child, so toString throws; the
                        // catch at the end logs it, fields assigned before keep their new values,
                        // later ones keep their old values, and no dialog appears.
                        msg = (dataSnapshot.child("msg").getValue().toString());
                        secure = dataSnapshot.child("secure").getValue().toString();
                        force = dataSnapshot.child("force").getValue().toString();
                        title = dataSnapshot.child("title").getValue().toString();
                        shareText = dataSnapshot.child("shareText").getValue().toString();
                        // Text that is not an integer throws NumberFormatException here, with the
                        // same effect as a missing child.
                        db_version = Integer.parseInt(dataSnapshot.child("versionCode").getValue().toString());
                        point = Integer.parseInt(dataSnapshot.child("points").getValue().toString());
                        update_app = Boolean.parseBoolean(dataSnapshot.child("update_app").getValue().toString());

                        StaticMethodAndVariable.IS_AD_SHOW = Boolean.parseBoolean(dataSnapshot.child("IS_AD_SHOW").getValue().toString());
                        IsShareAndEarnLocked = Boolean.parseBoolean(dataSnapshot.child("IsShareAndEarnLocked").getValue().toString());
                        StaticMethodAndVariable.privacy_policy = "https://docs.example/privacy-policy";
                        // Dialogs are considered only while connected; offline, the static fields
                        // are still updated from the snapshot.
                        boolean connected = ConnectivityReceiver.isConnected();
                        if (connected) {
                            try {
                                // Reads the context from the view field set in onCreateView, since
                                // this callback runs after that method has returned.
                                PackageInfo pInfo = view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0);
                                version = pInfo.versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                            try {

                                // Prompt for an update when the remote version is newer than the installed one
                                boolean newerVersion = false;
                                // Example: a remote 7 against an installed 5 gives true; equal
                                // codes give false.
                                if (db_version > version) newerVersion = true;

                                // Both flags must hold. With a newer version but update_app false,
                                // control falls through to the secure check and may show the plain
                                // message instead.
                                if (newerVersion & update_app) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                                    alertDialog.setTitle(title);
                                    alertDialog.setCancelable(Boolean.parseBoolean(force));
                                    alertDialog.setMessage(msg).setPositiveButton("update", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the app_link string resource with ACTION_VIEW;
                                            // the dialog has no other button, so leaving it
                                            // without updating depends on it being cancelable.
                                            Uri uri = Uri.parse(getResources().getString(R.string.app_link));
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    });
                                    alertDialog.show();


                                } else if (TextUtils.equals(secure, "true")) {

                                } else {
                                    // Reached when no update is prompted and secure is not "true";
                                    // it shows msg with an ok button whose handler does nothing
                                    // beyond the default dismiss.
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(view.getContext()).create();
                                    alertDialog.setMessage(msg);
                                    alertDialog.setTitle(title);
                                    alertDialog.setCancelable(Boolean.parseBoolean(force));
                                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                    alertDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch(Exception e){e.printStackTrace();}
                }

                // A cancelled read leaves every static field at its last value and shows no
                // dialog.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
        catch (Exception e)
        {
            // Reached if getting the database or attaching the listener throws; the tiles below
            // are still wired, so the screen works with the default settings.
            e.printStackTrace();
        }
        // Every tile below uses replace on content_frame without addToBackStack, so the fragment
        // manager keeps no back-stack entry for this screen.
        rtv_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAndEarn myfragment = new ShareAndEarn();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myfragment);
                fragmentTransaction.commit();

            }
        });

        rtv_insta_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstagramPages myfragment = new InstagramPages();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myfragment);
                fragmentTransaction.commit();

            }
        });

        rtv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Categories fragment_right_drawer1 = new Categories();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment_right_drawer1);
                fragmentTransaction.commit();
            }
        });

        rtv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   TextCategories myfragment = new TextCategories();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, myfragment);
                    fragmentTransaction.commit();

            }
        });

        rtv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    VideoStatus myfragment = new VideoStatus();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, myfragment);
                    fragmentTransaction.commit();

            }
        });

        // Asks which kind of search to open: the positive button opens SmartPhotoStatus and the
        // negative button opens SmartTextStatus.
        rtv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(v.getContext());
                builder.setTitle("Smart search for ?");
                builder.setPositiveButton("Photo Status", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SmartPhotoStatus myfragment = new SmartPhotoStatus();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, myfragment);
                        fragmentTransaction.commit();
                    }
                });

                builder.setNegativeButton("Text Status", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SmartTextStatus myfragment = new SmartTextStatus();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, myfragment);
                        fragmentTransaction.commit();                    }
                });
                builder.show();
            }
        });

        rtv_meme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Set on the static field before MemePhoto is created and committed.
                PhotoStatus.toBeLoaded = 18 ;
                MemePhoto myfragment = new MemePhoto();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myfragment);
                fragmentTransaction.commit();
            }
        });

        rtv_jokes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                JokesTextStatus myfragment = new JokesTextStatus();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myfragment);
                fragmentTransaction.commit();
            }
        });





        return view;
    }

    /**
     * Holds the inflated layout; the database callback uses its context for the package lookup and
     * for building dialogs.
     */
    private View view;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the activity title to the app name each time this view is created, replacing
        // whatever title another screen set.
        getActivity().setTitle(getResources().getString(R.string.app_name));
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches from the same "val1" path used when attaching, so no callback runs against a
        // destroyed view; the null check covers an attach that threw.
        if (mDBListener != null)
            FirebaseDatabase.getInstance().getReference("val1").removeEventListener(mDBListener);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
