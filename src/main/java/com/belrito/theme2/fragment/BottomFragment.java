/*
 * Shows a fixed vertical list of fifty generated placeholder strings in a RecyclerView, one text
 * row per string.
 */
package com.belrito.theme2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import java.util.ArrayList;

public class BottomFragment extends Fragment {
    public RecyclerView recyclerView;
    public Context context;
    public ArrayList<String> items;

    public BottomFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_fragment,container,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        context = getContext();
        // The list is rebuilt on every onCreateView, so a recreated view starts again from the
        // same fifty entries.
        items =  new ArrayList<>();
        for( int i = 0 ; i < 50 ; i++){
            items.add("dumy " + i);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MyAdapter());
        return view;
    }

    /**
     * Reads the fragment's items and context fields, so it must only be attached after
     * onCreateView has set them, as done above.
     */
    public class MyAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_dumy,parent,false);
            Myholder holder = new Myholder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((Myholder)holder).textView.setText(items.get(position));
        }

        public class Myholder extends RecyclerView.ViewHolder{
            public TextView textView;
            public Myholder(@NonNull View itemView) {
                super(itemView);
                // The cast requires the root of item_dumy to be a TextView; any other root fails
                // when the holder is created.
                textView = (TextView)itemView;
            }
        }
    }
}
