/*
 * Shows the Instagram pages saved in the local database as a vertical list. onCreateView pushes
 * the fragment on the shared stack, reloads StaticMethodAndVariable.allpageslist from
 * DatabaseHelper and passes that same list object to the adapter, so other code reading
 * allpageslist sees the list this screen shows. onViewCreated then sets the activity title.
 */
package com.valvozo.statuskatta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the stored Instagram pages on RecyclerInstaPageViewAdapter cards.
 */
public class InstagramPages extends Fragment {

    View view;
    RecyclerInstaPageViewAdapter myAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.instagrampages, container, false);
        // The push happens each time the view is created, and a Stack keeps duplicates, so a
        // rebuilt view puts this fragment on the stack again.
        StaticMethodAndVariable.fragmentStack.push(this);

        DatabaseHelper db = new DatabaseHelper(getActivity());
        // The shared field is replaced with a new list rather than refilled, so anything still
        // holding the old list keeps the old contents.
        StaticMethodAndVariable.allpageslist = db.getAllInstaPage();

        RecyclerView myrv = view.findViewById(R.id.recycler_view_insta_pages);
        myAdapter = new RecyclerInstaPageViewAdapter(getActivity(), StaticMethodAndVariable.allpageslist);
        myrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrv.setAdapter(myAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Instagram Pages");
    }
}
