/*
 * Shows a list of text values for one filter item; the categories screen sets filterItem before
 * pushing this fragment. It uses the same layout as that screen and binds its adapter to the
 * values list. When the view is created, it starts a load for the host activity's categoryId. The
 * listener handles the result the same way: a successful load reloads the activity's filters, then
 * the outcome is posted to the main thread.
 */
package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.async.FilterLoadListener;
import app.async.FilterRepository;
import app.filters.FilterItem;
import app.tasks.CallbackRunnable;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.TextRowAdapter;

import java.util.ArrayList;

public class FilterHierarchyTypeFragment extends Fragment {
    public View progressView;
    /**
     * Assigned by FilterCategoriesFragment before its transaction commits.
     */
    public FilterItem filterItem;
    public ArrayList<String> values = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        progressView = view.findViewById(R.id.progressView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The supplier returns the values field itself, so items added to it later are what the
        // adapter reads.
        recyclerView.setAdapter(new TextRowAdapter(() -> values, null));
        FilterRepository.load(((CommonFiltersActivity) requireActivity()).categoryId, new HierarchyListener());
        return view;
    }

    public class HierarchyListener implements FilterLoadListener {
        public final FilterHierarchyTypeFragment outer = FilterHierarchyTypeFragment.this;

        @Override
        public void onLoaded(boolean loaded) {
            // requireActivity throws IllegalStateException if the fragment has been detached by
            // the time the load ends.
            if (loaded) ((CommonFiltersActivity) requireActivity()).reloadFilters();
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, loaded));
        }
    }
}
