/*
 * Shows photo statuses filtered by the category chosen in Categories and by its Marathi and Hindi
 * check boxes, in a list the user can widen to a grid. onCreateView reloads all statuses from the
 * local database into StaticMethodAndVariable.allPhotoStatus, fills selectedPhoto from
 * Categories.allPhotoStatus through loadPhoto, and binds a RecyclerView. The load-more button and
 * the per-line seek bar rebuild the adapter and layout manager over that same list. The static
 * toBeLoaded and col keep the load count and column count between views, and the meme screen also
 * reads and writes toBeLoaded.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PhotoStatus extends Fragment {


    RecyclerViewAdapter myAdapter;
    RecyclerPhotoStatusAdapter new_myAdapter;
    View view;
    List<PhotoStatusPogo> selectedPhoto;
    /**
     * Static, so the values outlast this view; the meme screen also changes toBeLoaded but keeps
     * its own col.
     */
    public static int col, toBeLoaded;
    SeekBar sb_ps_photo_per_line;
    TextView tv_ps_photo_per_line;
    Button btn_load_more;
    /**
     * Set by a load-more click here; together with a count above 18, it stops the next
     * onCreateView from resetting the count and columns.
     */
    public static boolean isIncrementFromPhotoStatus = false;
    boolean flag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.photostatus,container,false);
        StaticMethodAndVariable.fragmentStack.push(this);

        DatabaseHelper mydb = new DatabaseHelper(view.getContext());
        // Fresh database read into this shared list; loadPhoto filters Categories.allPhotoStatus,
        // and only the Fav branch reads favourite flags from this list, at the same index.
        StaticMethodAndVariable.allPhotoStatus = mydb.getAllPhotoStatus();
        selectedPhoto = new ArrayList<>();
        // Keeps the saved count and columns only when a click here raised the count. Example: two
        // clicks leave toBeLoaded at 54 with the flag set, so the next view keeps 54 and the last
        // column count; a fresh start at 18 resets col to 1.
        if (!(toBeLoaded > 18 && isIncrementFromPhotoStatus)) {
            toBeLoaded = 18;
            col = 1;
        }

        // The field now holds the photoStatusView child: later lookups search under it, its
        // context feeds the adapters and listeners, and it is what onCreateView returns.
        view = view.findViewById(R.id.photoStatusView);
        tv_ps_photo_per_line = view.findViewById(R.id.tv_ps_photo_per_line);
        sb_ps_photo_per_line = view.findViewById(R.id.sb_ps_photo_per_line);
        btn_load_more = view.findViewById(R.id.btn_load_more);
        RecyclerView myrv = view.findViewById(R.id.recycler_view_photo_status);

        // For All, the count is forced back to 18 whatever load-more set, so that category does
        // not carry a larger count into the next view. The call that follows runs over the same
        // list, so it adds no entries the first call did not.
        if (Categories.selectedCategory.equals("All")) {
            loadPhoto();
            toBeLoaded = 18;
        }
        loadPhoto();

        // More than one column uses the grid adapter with col spans; otherwise the single-column
        // adapter runs in a one-column grid.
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
                // Each click adds 18 and sets the flag so that the raised count survives the next
                // onCreateView.
                toBeLoaded = toBeLoaded + 18;
                isIncrementFromPhotoStatus = true;
                loadPhoto();

                if (col > 1) {
                    myAdapter =  new RecyclerViewAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(),col));
                    myrv.setAdapter(myAdapter);
                }else {
                    new_myAdapter =  new RecyclerPhotoStatusAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(),1));
                    myrv.setAdapter(new_myAdapter);
                }

            }
        });

        sb_ps_photo_per_line.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_ps_photo_per_line.setText("Photos shown per line: "+Math.max(progress, 1));
                // Progress becomes the column count, as on the meme screen; 0 or 1 is one column.
                col = Math.max(progress, 1);
                // Tests progress, not col; both give the same branch because col is progress
                // raised to at least 1.
                if (progress > 1) {
                    myAdapter = new RecyclerViewAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(), col));
                    myrv.setAdapter(myAdapter);
                }else {
                    new_myAdapter =  new RecyclerPhotoStatusAdapter(view.getContext(), selectedPhoto);
                    myrv.setLayoutManager(new GridLayoutManager(view.getContext(),1));
                    myrv.setAdapter(new_myAdapter);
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
        // The category name serves as the screen title, for example Today or Fav.
        getActivity().setTitle(Categories.selectedCategory);
    }

    /**
     * Appends matching entries from Categories.allPhotoStatus to selectedPhoto, skipping any whose
     * path is already there, so entries are not removed and a repeat call over the same list adds
     * nothing. All takes every entry, Today only those dated today, Fav only favourites, and any
     * other value only entries of that category. In each branch, both language boxes checked
     * admits any language, Marathi alone admits only M, Hindi alone admits only H, and neither box
     * admits nothing.
     */
    public void loadPhoto() {

        // Filtering runs only when Categories.isFromCategoties is set or
        // RecyclerInstaPageViewAdapter.isFromInstaPage is not; otherwise selectedPhoto stays as it
        // is. A null category also leaves it unchanged.
        if (Categories.isFromCategoties || !RecyclerInstaPageViewAdapter.isFromInstaPage) {
        if (Categories.selectedCategory != null) {
            if(Categories.selectedCategory.equals("All")) {

                for (int i = 0; i< Categories.allPhotoStatus.size(); i++) {

                    flag = false;
                        for (int j = 0; j < selectedPhoto.size(); j++) {
                        if (Categories.allPhotoStatus.get(i).getPath().equals(selectedPhoto.get(j).getPath())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {

                        // With both boxes checked the language is not read at all, so an entry
                        // with a null language is still added here.
                        if (Categories.cb_marathi.isChecked() && Categories.cb_hindi.isChecked()) {

                            selectedPhoto.add(Categories.allPhotoStatus.get(i));
                        }else{
                            if (Categories.cb_marathi.isChecked() && Categories.allPhotoStatus.get(i).getLanguage().equals("M"))
                                selectedPhoto.add(Categories.allPhotoStatus.get(i));
                            else if (Categories.cb_hindi.isChecked() && Categories.allPhotoStatus.get(i).getLanguage().equals("H"))
                                selectedPhoto.add(Categories.allPhotoStatus.get(i));
                        }
                    }

                }
            }else if(Categories.selectedCategory.equals("Today")) {

               for (int i = 0; i< Categories.allPhotoStatus.size(); i++) {
                    flag = false;
                   // This scan has no break, so it checks every selected entry even after a match;
                   // the resulting flag is the same.
                   for (int j = 0; j< selectedPhoto.size(); j++) {
                       if (Categories.allPhotoStatus.get(i).getPath().equals(selectedPhoto.get(j).getPath())) {
                           flag = true;
                       }
                   }
                   if (!flag) {
                       try {
                           // Matches the stored date (dd-MM-yyyy) against today's whole date. A
                           // null date throws and the entry is skipped.
                           if (Categories.allPhotoStatus.get(i).getDate().startsWith(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()))) {

                               if (Categories.cb_marathi.isChecked() && Categories.cb_hindi.isChecked()) {

                                   selectedPhoto.add(Categories.allPhotoStatus.get(i));
                               }else{
                                   if (Categories.cb_marathi.isChecked() && Categories.allPhotoStatus.get(i).getLanguage().equals("M"))
                                       selectedPhoto.add(Categories.allPhotoStatus.get(i));
                                   else if (Categories.cb_hindi.isChecked() && Categories.allPhotoStatus.get(i).getLanguage().equals("H"))
                                       selectedPhoto.add(Categories.allPhotoStatus.get(i));
                               }
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               }
            }else if(Categories.selectedCategory.equals("Fav")) {

                new DatabaseHelper(view.getContext());
                for (int i = 0; i< Categories.allPhotoStatus.size(); i++) {
                    flag = false;
                    for (int j = 0; j< selectedPhoto.size(); j++) {
                        if (Categories.allPhotoStatus.get(i).getPath().equals(selectedPhoto.get(j).getPath())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        if (Categories.cb_marathi.isChecked() && Categories.cb_hindi.isChecked()) {
                            // The favourite flag is read from
                            // StaticMethodAndVariable.allPhotoStatus at index i, while the entry
                            // added comes from Categories.allPhotoStatus at that index; only the
                            // exact text YES counts.
                            if (StaticMethodAndVariable.allPhotoStatus.get(i).getIsFav().equals("YES"))
                                selectedPhoto.add(Categories.allPhotoStatus.get(i));
                        }else{
                            // With only one box checked, an entry needs both the matching language
                            // code and the YES flag.
                            if (Categories.cb_marathi.isChecked()){
                                if (Categories.allPhotoStatus.get(i).getLanguage().equals("M") && StaticMethodAndVariable.allPhotoStatus.get(i).getIsFav().equals("YES"))
                                    selectedPhoto.add(Categories.allPhotoStatus.get(i));
                            }
                            else if (Categories.cb_hindi.isChecked()){
                                if(Categories.allPhotoStatus.get(i).getLanguage().equals("H") &&  StaticMethodAndVariable.allPhotoStatus.get(i).getIsFav().equals("YES"))
                                    selectedPhoto.add(Categories.allPhotoStatus.get(i));}
                        }
                    }
                }
            }else {
               for (int i = 0; i < Categories.allPhotoStatus.size(); i++) {
                   flag = false;
                   for (int j = 0; j< selectedPhoto.size(); j++) {
                       if (Categories.allPhotoStatus.get(i).getPath().equals(selectedPhoto.get(j).getPath())) {
                           flag = true;
                           break;
                       }
                   }
                   if (!flag) {
                       // TextUtils.equals treats two nulls as equal and a null against text as
                       // unequal, so an entry without a category matches no named category.
                       if (TextUtils.equals(Categories.selectedCategory, Categories.allPhotoStatus.get(i).getPostCategory())) {
                           if (Categories.cb_marathi.isChecked() && Categories.cb_hindi.isChecked()) {

                               selectedPhoto.add(Categories.allPhotoStatus.get(i));
                           } else {
                               if (Categories.cb_marathi.isChecked() && Categories.allPhotoStatus.get(i).getLanguage().equals("M"))
                                   selectedPhoto.add(Categories.allPhotoStatus.get(i));
                               else if (Categories.cb_hindi.isChecked() && Categories.allPhotoStatus.get(i).getLanguage().equals("H"))
                                   selectedPhoto.add(Categories.allPhotoStatus.get(i));
                           }
                       }
                   }
               }
            }
        }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
