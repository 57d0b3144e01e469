/*
 * Shows the distinct categories of the stored text statuses in a ListView and, on a tap, swaps in
 * a RecyclerView with that category's statuses. onCreateView reloads
 * StaticMethodAndVariable.allTextStatus, collects categories in first-seen order and wires the
 * click handler. The handler filters the shared list, sets the adapter, hides the list, shows the
 * recycler and titles the activity with the category. Both views live in the one fragment layout,
 * and nothing in this class switches back to the list.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the categories of the stored text statuses; picking one shows its statuses on
 * RecyclerTextViewAdapter cards.
 */
public class TextCategories extends Fragment {

    View view;
    ListView lv_text_categories;
    RecyclerView myrv;
    List<String> categories;
    List<TextStatusPogo> selectedText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.textcategories, container, false);
        // Pushed each time the view is created, like the other screens.
        StaticMethodAndVariable.fragmentStack.push(this);

        DatabaseHelper mydb = new DatabaseHelper(getActivity());
        StaticMethodAndVariable.allTextStatus = mydb.getAllTextStatus();
        categories = new ArrayList<>();
        // Null categories are skipped and duplicates dropped by exact, case-sensitive match, so
        // "Love" and "love" become two entries; statuses in Jokes, Love, Jokes and null give
        // [Jokes, Love].
        for (TextStatusPogo text : StaticMethodAndVariable.allTextStatus) {
            if (text.getPostCategory() != null && !categories.contains(text.getPostCategory()))
                categories.add(text.getPostCategory());
        }

        lv_text_categories = view.findViewById(R.id.lv_text_categories);
        myrv = view.findViewById(R.id.recycler_view_text_status);
        // The adapter shows the same categories list the click handler indexes, so a tapped
        // position maps straight to a category name.
        lv_text_categories.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, categories));
        lv_text_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String category = categories.get(position);
                selectedText = new ArrayList<>();
                for (TextStatusPogo text : StaticMethodAndVariable.allTextStatus) {
                    // Uses the same exact match that built the list, so each shown category yields
                    // at least one status, as long as allTextStatus has not been replaced since
                    // the list was built.
                    if (TextUtils.equals(text.getPostCategory(), category))
                        selectedText.add(text);
                }
                // The layout manager is set on each tap, not once at creation.
                myrv.setLayoutManager(new LinearLayoutManager(getActivity()));
                myrv.setAdapter(new RecyclerTextViewAdapter(getActivity(), selectedText));
                // Hides the category list so only the chosen category's statuses remain on screen.
                lv_text_categories.setVisibility(View.GONE);
                myrv.setVisibility(View.VISIBLE);
                // Replaces the "Text Status" title that onViewCreated set.
                getActivity().setTitle(category);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Text Status");
    }
}
