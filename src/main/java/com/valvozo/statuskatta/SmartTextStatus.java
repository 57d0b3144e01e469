/*
 * Searches the locally stored text statuses as the user types, on the same smartsearch layout as
 * the photo search. onCreateView reloads StaticMethodAndVariable.allTextStatus from
 * DatabaseHelper. A TextWatcher then rebuilds selectedText after each edit, keeping the statuses
 * whose text or category contains the trimmed, lower-cased input, and sets a new adapter with it.
 * The list stays empty until the first edit.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart search of the stored text statuses: those whose text or category contain the typed words
 * are shown on RecyclerTextViewAdapter cards.
 */
public class SmartTextStatus extends Fragment {

    View view;
    EditText et_smart_search;
    RecyclerView myrv;
    List<TextStatusPogo> selectedText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.smartsearch, container, false);
        // Pushed each time the view is created, like the other screens.
        StaticMethodAndVariable.fragmentStack.push(this);

        DatabaseHelper mydb = new DatabaseHelper(getActivity());
        StaticMethodAndVariable.allTextStatus = mydb.getAllTextStatus();

        et_smart_search = view.findViewById(R.id.et_smart_search);
        myrv = view.findViewById(R.id.recycler_view_smart);
        myrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        et_smart_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example " Good Morning" becomes "good morning", which matches a text "Good
                // morning friends" but not "good  morning" with two spaces.
                String search = s.toString().trim().toLowerCase();
                selectedText = new ArrayList<>();
                // The watcher reads the shared static field at each edit, so a reload of
                // allTextStatus by another screen changes what this search covers.
                for (TextStatusPogo text : StaticMethodAndVariable.allTextStatus) {
                    // Reuses the photo screen's helper, so both searches share the same null and
                    // case rules; only text and category are searched, not language or date.
                    if (SmartPhotoStatus.matches(text.getText(), search) || SmartPhotoStatus.matches(text.getPostCategory(), search))
                        selectedText.add(text);
                }
                // A new adapter on each edit; an empty result gives an empty list.
                myrv.setAdapter(new RecyclerTextViewAdapter(getActivity(), selectedText));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Smart Text Status");
    }
}
