/*
 * Reuses the theme grid adapter under the "recommended" name and changes only the item width.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.CommonUtils;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;

import java.util.ArrayList;

import models.Product;

/** Grid items in a row. */
public class RecommendedProductsAdapter extends Theme2ItemListAdapter {

    public RecommendedProductsAdapter(Context context, ArrayList<Product> products) {
        super(context, products, "recommended");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Each item takes half the screen width, so two fit across; a 1080-pixel screen gives
        // 540-wide items. The inflated item must already have layout params, since they are
        // changed in place.
        holder.itemView.getLayoutParams().width = CommonUtils.getScreenWidth(context) / 2;
        return holder;
    }
}
