/*
 * Runs a category screen in steps. onCreateView builds a two-column grid and queries either the
 * given node or the shop's collections. category is read by shouldLoadProducts, loadProducts,
 * showSubCategories and updateTitle, so it must be set before they run. Products load a page at a
 * time: loadProducts clears lastPageFull, the results are translated and stored, then they replace
 * or extend the adapter, and lastPageFull is set only when a full page came back. The scroll
 * listener asks for the next page only at the bottom and only after a full page, so a short page
 * ends paging.
 */
package com.belrito.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.async.DataStore;
import app.async.TranslationTasks;
import app.callbacks.ShopifyCallback;
import app.listeners.ShopResultListener;
import app.model.Category;
import app.model.ShopifyCategory;
import app.theme.CategoryResultHandler;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CategoryActivity;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import graphcall.RealGraphCall;

import io.realm.Realm;

import java.util.ArrayList;

import kotlin.Unit;

import models.Product;

import storage.RealmQueries;

/**
 * A category's screen: its products as a grid, or its sub-categories. The category comes from the
 * "categoryId" argument, or is the shop's first one.
 */
public class BaseListFragment extends Fragment implements ShopResultListener {
    /**
     * Sent as the page size of each products query, and also the count that marks a page as full.
     */
    public static final int PAGE_SIZE = 20;
    public static String imageArrangement;
    public ShopifyCategory category;
    /**
     * Starts at 1 and is increased before each further load.
     */
    public int page = 1;
    public String sortOption;
    public Theme2ItemListAdapter adapter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public LinearLayout subCategoriesView;
    /**
     * True only after a page of exactly PAGE_SIZE products arrived; 20 results allow paging, while
     * 13 stop it.
     */
    public boolean lastPageFull;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        titleView = view.findViewById(R.id.titleTv);
        subCategoriesView = view.findViewById(R.id.subCategoriesLy);
        recyclerView = view.findViewById(R.id.recyclerView);
        sortOption = RealmQueries.themeConfig(Realm.getDefaultInstance()).sortOption();
        adapter = new Theme2ItemListAdapter(getContext(), new ArrayList<>(), "category");
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) returning false means the list is at its bottom.
                if (lastPageFull && !view.canScrollVertically(1)) {
                    // loadProducts clears lastPageFull at once, so further scroll events do not
                    // ask for another page before this one arrives.
                    page++;
                    loadProducts(sortOption, false);
                }
            }
        });
        String id = getArguments() == null ? null : getArguments().getString("categoryId");
        RealGraphCall call = BelritoApplication.instance.graphClient().queryGraph(Storefront.query(getContext(), query -> {
            // Without an id the query asks for collections; with an id, it asks for that node.
            if (id == null) query.collections();
            else query.node(id);
        }));
        call.enqueue(new CategoryResultHandler(this));
        // With an id, the same call also gets a ShopifyCallback with this fragment as its
        // listener.
        if (id != null) call.enqueue(new ShopifyCallback(this));
        return view;
    }

    public boolean shouldLoadProducts() {
        // A category with no children shows products; one with children shows sub-categories.
        return category.children.isEmpty();
    }

    /** Loads the current page; reset replaces the shown products, else they are appended. */
    public void loadProducts(String sortOption, boolean reset) {
        lastPageFull = false;
        BelritoApplication.instance.graphClient()
                .queryGraph(Storefront.query(getContext(), query -> query.products(category.getId(), sortOption, page, PAGE_SIZE)))
                .enqueue(result -> {
                    // A failure leaves lastPageFull false, so paging stops until another load
                    // succeeds.
                    if (!(result instanceof GraphCallResult.Success)) return Unit.INSTANCE;
                    ArrayList<Product> products = new ArrayList<>();
                    for (Storefront.Node node : ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).products()) {
                        products.add(Product.from(node));
                    }
                    TranslationTasks.translateProducts(products, new DataStore.ProductsCallback(products, (success, data) -> {
                        if (reset) adapter.setProducts(products);
                        else adapter.appendProducts(products);
                        // Set only after the adapter has been updated, inside the storage
                        // callback.
                        lastPageFull = products.size() == PAGE_SIZE;
                    }));
                    return Unit.INSTANCE;
                });
    }

    public void showSubCategories() {
        recyclerView.setVisibility(View.GONE);
        for (Category child : category.children) {
            // Inflated without attaching and added below; the root of item_dumy must be a
            // TextView.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_dumy, subCategoriesView, false);
            row.setText(child.getName());
            row.setOnClickListener(v -> startActivity(new Intent(getContext(), CategoryActivity.class)
                    .putExtra("categoryId", child.getId())));
            subCategoriesView.addView(row);
        }
    }

    public void updateTitle() {
        titleView.setText(category.getName());
    }

    /** Shows the title of the category asked for by id. */
    @Override
    public void onResult(boolean success, Object... idAndTitle) {
        // idAndTitle[1] is taken as the title; on failure the title is left unchanged.
        if (success) titleView.setText((String) idAndTitle[1]);
    }
}
