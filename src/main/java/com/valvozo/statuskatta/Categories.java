/*
 * Shows the photo-status category screen: building its view loads every saved photo status into a
 * static list, pushes the fragment onto a shared stack and wires eleven category buttons. Each
 * button records its category label in static fields and swaps the content_frame container for a
 * new PhotoStatus fragment. The choice is passed through static fields rather than fragment
 * arguments, so it stays set until the next click overwrites it. The language checkboxes are also
 * exposed statically for use outside this class.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

/**
 * Fragment to Display the Photo Status Categories
 */
public class Categories extends Fragment {

    /**
     * Overwritten on each onCreateView. If inflation throws, the method returns whatever this
     * still holds: the previous layout, or null on the first build.
     */
    public static View view = null;
    /**
     * Null until the first click. After that it holds one of the eleven labels assigned below and
     * keeps it across later builds of this screen.
     */
    public static String selectedCategory = null;
    /**
     * Set to true by every button. Nothing in this class sets it back to false.
     */
    public static boolean isFromCategoties = false;

    /**
     * Rebound on every onCreateView, so these always point at the most recently inflated layout's
     * checkboxes.
     */
    public static CheckBox cb_hindi, cb_marathi;
    private Button btn_love, btn_photo_today_special, btn_photo_couple, btn_photo_motivational, btn_photo_friendship,
            btn_photo_attitude, btn_photo_life, btn_photo_family, btn_photo_fav_status, btn_photo_festival, btn_photo_funny;


    private DatabaseReference mDatabaseRef;
    private ValueEventListener mDBListener;
    /**
     * Replaced with a fresh list from DatabaseHelper each time the view is built.
     */
    public static List<PhotoStatusPogo> allPhotoStatus;
    public static FragmentManager fragmentManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A single try covers the whole setup. If any step throws, for example calling
        // setOnClickListener on a null view, the remaining buttons stay unwired and the layout is
        // still returned.
        try {
            view = inflater.inflate(R.layout.categories, container, false);
            // The push happens on every view build, so a fragment whose view is rebuilt is pushed
            // once per build.
            StaticMethodAndVariable.fragmentStack.push(this);
            // The helper uses the inflated view's context, which is why it is created only after
            // inflate succeeds.
            DatabaseHelper dbHelper = new DatabaseHelper(view.getContext());
            allPhotoStatus = dbHelper.getAllPhotoStatus();
            // Resets the PhotoStatus load count to 18 each time the category screen is built. Any
            // count changed elsewhere starts over here.
            PhotoStatus.toBeLoaded = 18;
            // These lookups must follow the inflate above. An id missing from the categories
            // layout yields null here.
            btn_love = view.findViewById(R.id.btn_photo_love);
            btn_photo_today_special = view.findViewById(R.id.btn_photo_today_special);
            btn_photo_couple = view.findViewById(R.id.btn_photo_couple);
            btn_photo_motivational = view.findViewById(R.id.btn_photo_motivational);
            btn_photo_friendship = view.findViewById(R.id.btn_photo_friendship);
            btn_photo_attitude = view.findViewById(R.id.btn_photo_attitude);
            btn_photo_life = view.findViewById(R.id.btn_photo_life);
            btn_photo_family = view.findViewById(R.id.btn_photo_family);
            btn_photo_fav_status = view.findViewById(R.id.btn_photo_fav_status);
            btn_photo_festival = view.findViewById(R.id.btn_photo_festival);
            btn_photo_funny = view.findViewById(R.id.btn_photo_funny);
            cb_hindi = view.findViewById(R.id.cb_hindi);
            cb_marathi = view.findViewById(R.id.cb_marathi);


            // Each listener follows the same pattern: set the static flag and label, then replace
            // whatever fragment occupies content_frame. No addToBackStack call is made, so the
            // FragmentManager back stack does not record the swap.
            btn_photo_festival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks run after onCreateView has returned, so the outer try does not catch
                    // anything thrown inside this handler.
                    isFromCategoties = true;
                    selectedCategory = "Festival";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    // commit schedules the transaction instead of running it at once. Because the
                    // statics are set beforehand, the new fragment is created after both values
                    // are already in place.
                    t.commit();
                }
            });

            // Same flow as the Festival button, with the label "Funny".
            btn_photo_funny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Funny";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            // The label is "Love" even though the field is named btn_love and its view id is
            // btn_photo_love.
            btn_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Love";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            btn_photo_life.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Life";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            // Same flow, with the label "Couple".
            btn_photo_couple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Couple";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            btn_photo_motivational.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Motivational";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            // Same flow, with the label "Friendship".
            btn_photo_friendship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Friendship";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            btn_photo_attitude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Attitude";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            btn_photo_family.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Family";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            // The stored label is the short "Today", not the button's full name, so any comparison
            // against selectedCategory must use exactly this string.
            btn_photo_today_special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Today";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

            // The favourite-status button stores the short label "Fav".
            btn_photo_fav_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromCategoties = true;
                    selectedCategory = "Fav";
                    PhotoStatus nextFrag = new PhotoStatus();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.content_frame, nextFrag); // give your fragment container id in first parameter
                    t.commit();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the layout even when setup above failed partway, so the screen can appear with
        // some buttons unwired.
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Wrapped in its own try, so if the host activity is unavailable the failure is only
            // printed and the view remains usable.
            getActivity().setTitle("Photo status");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
