/*
 * Shows only the stored text statuses whose category is exactly "Jokes". The fragment pushes
 * itself on the shared stack, reloads every text status into
 * StaticMethodAndVariable.allTextStatus, filters them into its own selectedText list and hands
 * that list to the adapter. onViewCreated then sets the title.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored text statuses of category "Jokes" on RecyclerTextViewAdapter cards.
 */
public class JokesTextStatus extends Fragment {

    View view;
    List<TextStatusPogo> selectedText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.textstatus, container, false);
        StaticMethodAndVariable.fragmentStack.push(this);

        DatabaseHelper mydb = new DatabaseHelper(getActivity());
        StaticMethodAndVariable.allTextStatus = mydb.getAllTextStatus();
        // A new list on each view creation, so matches from an earlier view are not carried over.
        selectedText = new ArrayList<>();
        for (TextStatusPogo text : StaticMethodAndVariable.allTextStatus) {
            // TextUtils.equals is null-safe and case-sensitive, so a null category or one spelled
            // "jokes" is left out.
            if (TextUtils.equals(text.getPostCategory(), "Jokes"))
                selectedText.add(text);
        }

        RecyclerView myrv = view.findViewById(R.id.recycler_view_text_status);
        myrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrv.setAdapter(new RecyclerTextViewAdapter(getActivity(), selectedText));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Jokes");
    }
}
