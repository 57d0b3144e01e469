/*
 * Shows the photo statuses whose category is "Funny" in a list the user can widen to a grid.
 * onCreateView reloads all statuses from the local database into the shared
 * Categories.allPhotoStatus, filters them into selectedPhoto with loadPhoto, and binds a
 * RecyclerView. The load-more button and the per-line seek bar each rebuild the adapter and layout
 * manager over that same list. The load count lives in the static PhotoStatus.toBeLoaded, shared
 * with the general photo screen, while the column count is this class's static col, so both
 * outlast a single view.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MemePhoto extends Fragment {


    RecyclerViewAdapter myAdapter;
    RecyclerPhotoStatusAdapter new_myAdapter;
    View view;
    List<PhotoStatusPogo> selectedPhoto;
    /**
     * Column count shared by every instance; 1 picks the single-column adapter, and anything above
     * 1 picks the grid adapter.
     */
    public static int col;
    SeekBar sb_ps_photo_per_line;
    TextView tv_ps_photo_per_line;
    Button btn_load_more;
    /**
     * Set by a load-more click so that the next onCreateView keeps the raised count instead of
     * resetting it.
     */
    public static boolean isIncrementFromMEMEStatus = false;
    boolean flag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.photostatus,container,false);
        // Pushes itself onto the shared fragment stack each time its view is built.
        StaticMethodAndVariable.fragmentStack.push(this);

        DatabaseHelper mydb = new DatabaseHelper(view.getContext());
        // Replaces the shared list with a fresh database read; loadPhoto filters this list.
        Categories.allPhotoStatus = mydb.getAllPhotoStatus();
        selectedPhoto = new ArrayList<>();
        // The saved count and column setting are kept only when a load-more click on this screen
        // has already raised the count above 18. Otherwise each new view starts at 18 items in a
        // single column.
        if (!(PhotoStatus.toBeLoaded > 18 && isIncrementFromMEMEStatus)) {
            PhotoStatus.toBeLoaded = 18;
            col = 1;
        }


        // From here the field holds the photoStatusView child: the lookups below search under it,
        // its context feeds the adapters, and it is what onCreateView returns.
        view = view.findViewById(R.id.photoStatusView);
        tv_ps_photo_per_line = view.findViewById(R.id.tv_ps_photo_per_line);
        sb_ps_photo_per_line = view.findViewById(R.id.sb_ps_photo_per_line);
        btn_load_more = view.findViewById(R.id.btn_load_more);
        RecyclerView myrv = view.findViewById(R.id.recycler_view_photo_status);

        loadPhoto();

        // More than one column uses the grid adapter, otherwise the single-column adapter in a
        // one-column grid. Example: col 3 gives RecyclerViewAdapter with three spans; col 1 gives
        // RecyclerPhotoStatusAdapter.
        if (col > 1) {
            myAdapter =  new RecyclerViewAdapter(view.getContext(), selectedPhoto);
            myrv.setLayoutManager(new GridLayoutManager(view.getContext(),col));
            myrv.setAdapter(myAdapter);
            tv_ps_photo_per_line.setText("Photos shown per line: "+col);
        }else {
            new_myAdapter =  new RecyclerPhotoStatusAdapter(view.getContext(), selectedPhoto);
            myrv.setLayoutManager(new GridLayoutManager(view.getContext(),1));
            myrv.setAdapter(new_myAdapter);
            tv_ps_photo_per_line.setText("Photos shown per line: "+col);
        }


        btn_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click adds 18 to the shared count. The flag is set so the count survives
                // the next onCreateView.
                PhotoStatus.toBeLoaded = PhotoStatus.toBeLoaded + 18;
                isIncrementFromMEMEStatus = true;
                loadPhoto();

                if (col > 1) {
                    // A new adapter and layout manager are built on the same selectedPhoto list,
                    // keeping the current column choice.
                    myAdapter =  new RecyclerViewAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(),col));
                    myrv.setAdapter(myAdapter);
                    tv_ps_photo_per_line.setText("Photos shown per line: "+col);
                }else {
                    new_myAdapter =  new RecyclerPhotoStatusAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(),1));
                    myrv.setAdapter(new_myAdapter);
                    tv_ps_photo_per_line.setText("Photos shown per line: "+col);
                }

            }
        });


        sb_ps_photo_per_line.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_ps_photo_per_line.setText("Photos shown per line: "+progress);
                // Progress becomes the column count. Progress 0 counts as 1, the single-column
                // branch.
                col = Math.max(progress, 1);
                if (col > 1) {
                    myAdapter =  new RecyclerViewAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(),col));
                    myrv.setAdapter(myAdapter);
                    tv_ps_photo_per_line.setText("Photos shown per line: "+col);
                }else {
                    new_myAdapter =  new RecyclerPhotoStatusAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(),1));
                    myrv.setAdapter(new_myAdapter);
                    tv_ps_photo_per_line.setText("Photos shown per line: "+col);
                }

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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Meme/Funny");
    }

    /**
     * Appends each Funny entry from the shared list whose path is not already in selectedPhoto.
     * Because matching is by path, a second call over the same source list adds nothing, and
     * entries already shown are not removed. The check is a linear scan per entry, so the cost
     * grows with source size times list size.
     */
    public void loadPhoto() {

            for (int i = 0; i< Categories.allPhotoStatus.size(); i++) {

                if (Categories.allPhotoStatus.get(i).getPostCategory().equals("Funny")) {


                    flag = false;
                    for (int j = 0; j< selectedPhoto.size(); j++) {
                        if (Categories.allPhotoStatus.get(i).getPath().equals(selectedPhoto.get(j).getPath())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        selectedPhoto.add(Categories.allPhotoStatus.get(i));
                    }
                }


            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
