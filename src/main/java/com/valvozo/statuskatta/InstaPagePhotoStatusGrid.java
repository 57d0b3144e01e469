/*
 * Shows the photo statuses whose Instagram page matches
 * RecyclerInstaPageViewAdapter.selected_page. The layout is picked with a seek bar. Each time the
 * view is made, the screen reloads all photo statuses from DatabaseHelper and filters them by page
 * name. setAdapter rebuilds the list for the current column count, using a grid adapter or, at one
 * per line, a card adapter. isFromInstapage is raised only around the adapter constructors, so
 * they know to take the full filtered list.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo statuses of the page picked on an InstagramPages card
 * (RecyclerInstaPageViewAdapter.selected_page), as a grid or, at one per line, as cards.
 */
public class InstaPagePhotoStatusGrid extends Fragment {

    /**
     * Read by the photo adapters' constructors: true only while this screen builds them, so they
     * show the whole list of the page instead of a load-more window.
     */
    public static boolean isFromInstapage = false;

    View view;
    List<PhotoStatusPogo> selectedPhoto;
    /**
     * The starting column count; the seek bar's progress replaces it.
     */
    int col = 3;
    RecyclerView myrv;
    SeekBar sb_ps_photo_per_line;
    TextView tv_ps_photo_per_line;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.insta_page_photo_status_grid, container, false);
        // Pushed as the view is made so Home.onBackPressed finds this screen on top of
        // fragmentStack.
        StaticMethodAndVariable.fragmentStack.push(this);

        DatabaseHelper mydb = new DatabaseHelper(getActivity());
        // The shared static list is replaced with a fresh read from the database each time this
        // view is built.
        StaticMethodAndVariable.allPhotoStatus = mydb.getAllPhotoStatus();
        selectedPhoto = new ArrayList<>();
        for (PhotoStatusPogo photo : StaticMethodAndVariable.allPhotoStatus) {
            // TextUtils.equals treats two nulls as equal, so a page with no name matches photos
            // with no page.
            if (TextUtils.equals(photo.getInstaPage(), RecyclerInstaPageViewAdapter.selected_page.getName()))
                selectedPhoto.add(photo);
        }

        tv_ps_photo_per_line = view.findViewById(R.id.tv_ps_photo_per_line);
        sb_ps_photo_per_line = view.findViewById(R.id.sb_ps_photo_per_line);
        myrv = view.findViewById(R.id.recycler_view_photo_status);
        setAdapter();

        sb_ps_photo_per_line.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes the column count directly. For example, 4 gives a four-column
                // grid, while 0 or 1 both give one card per line.
                col = progress;
                setAdapter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    void setAdapter() {
        // The flag must be true while the adapters are constructed, and false again after, so
        // adapters built elsewhere keep their load-more window.
        isFromInstapage = true;
        if (col > 1) {
            myrv.setLayoutManager(new GridLayoutManager(getActivity(), col));
            myrv.setAdapter(new RecyclerViewAdapter(getActivity(), selectedPhoto));
        } else {
            // Progress 0 lands here too, since a GridLayoutManager needs at least one column.
            myrv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            myrv.setAdapter(new RecyclerPhotoStatusAdapter(getActivity(), selectedPhoto));
        }
        isFromInstapage = false;
        tv_ps_photo_per_line.setText("Photos shown per line: " + col);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set again whenever the view is created, including on return through back.
        getActivity().setTitle(RecyclerInstaPageViewAdapter.selected_page.getName());
    }
}
