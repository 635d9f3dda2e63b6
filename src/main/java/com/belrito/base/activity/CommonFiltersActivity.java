/*
 * Holds the filter state: the passed category id and the chosen values. reloadFilters rebuilds the
 * filter list from Realm and, for each filter id, the subset of its options that were chosen.
 * FilterCategoriesFragment is added only on first creation.
 */
package com.belrito.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.async.FilterRepository;
import app.filters.FilterItem;

import com.belrito.base.fragment.filters.FilterCategoriesFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

/** Filters for the category "categoryId", with the values chosen ("selectedValues"). */
public class CommonFiltersActivity extends AppCompatActivity {
    public final ArrayList<FilterItem> filterItems = new ArrayList<>();
    public final HashMap<String, ArrayList<String>> selectedFilters = new HashMap<>();
    public ArrayList<String> selectedValues;
    public String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getStringExtra("categoryId");
        selectedValues = getIntent().getStringArrayListExtra("selectedValues");
        // A missing extra becomes an empty list, so retainAll below never receives null.
        if (selectedValues == null) selectedValues = new ArrayList<>();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FilterCategoriesFragment()).commit();
        }
    }

    public void reloadFilters() {
        filterItems.clear();
        filterItems.addAll(FilterRepository.getFilters(Realm.getDefaultInstance()));
        selectedFilters.clear();
        for (FilterItem item : filterItems) {
            // Works on a copy, so the filter's own options are left unchanged.
            ArrayList<String> chosen = new ArrayList<>(item.options);
            // Keeps chosen options in option order; options [S, M, L] with chosen [L, S, red] give
            // [S, L], and a filter with no match maps to an empty list.
            chosen.retainAll(selectedValues);
            selectedFilters.put(item.id, chosen);
        }
    }
}
