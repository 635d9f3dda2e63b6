/*
 * Shows any list as text rows and reports row taps by position to an optional IntConsumer. The
 * list is read through the supplier on every count and bind, so the rows follow whatever list it
 * returns at that moment.
 */
package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

public class TextRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Supplier<List<?>> rows;
    private final IntConsumer onClick;

    public TextRowAdapter(Supplier<List<?>> rows, IntConsumer onClick) {
        this.rows = rows;
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return rows.get().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_dumy, whose root must be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dumy, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(rows.get().get(position)));
        // With a null onClick, rows get no listener; otherwise the tap reports the position given
        // at bind time.
        if (onClick != null) holder.itemView.setOnClickListener(v -> onClick.accept(position));
    }
}
