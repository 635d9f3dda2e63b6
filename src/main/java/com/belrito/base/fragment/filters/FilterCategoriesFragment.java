/*
 * Shows the host activity's filter list in a recycler and opens a second screen for the tapped
 * row. onCreateView inflates the layout, binds the adapter to the activity's list, and starts a
 * load for the activity's categoryId at once. When the load reports back, a successful result
 * makes the activity reload its filters, and the outcome is then handed to the main thread
 * together with this listener.
 */
package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.async.FilterLoadListener;
import app.async.FilterRepository;
import app.tasks.CallbackRunnable;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.TextRowAdapter;

public class FilterCategoriesFragment extends Fragment {
    public View progressView, emptyView;
    public TextView countText;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        progressView = view.findViewById(R.id.progressView);
        countText = view.findViewById(R.id.countTv);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The host must be a CommonFiltersActivity, or this cast throws ClassCastException.
        CommonFiltersActivity activity = (CommonFiltersActivity) requireActivity();
        // The supplier reads the activity's field on each call, so a list the activity assigns
        // later is the one the adapter sees.
        recyclerView.setAdapter(new TextRowAdapter(() -> activity.filterItems, position -> {
            FilterHierarchyTypeFragment values = new FilterHierarchyTypeFragment();
            // position indexes the same activity.filterItems list that the adapter shows.
            values.filterItem = activity.filterItems.get(position);
            // The new screen replaces the whole content area and is added to the back stack, so
            // Back returns to this list.
            getParentFragmentManager().beginTransaction().replace(android.R.id.content, values).addToBackStack(null).commit();
        }));
        FilterRepository.load(activity.categoryId, new FilterListener());
        return view;
    }

    public class FilterListener implements FilterLoadListener {
        /**
         * A public reference to the enclosing fragment, readable by whoever holds this listener.
         */
        public final FilterCategoriesFragment outer = FilterCategoriesFragment.this;

        @Override
        public void onLoaded(boolean loaded) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the load ends.
            if (loaded) ((CommonFiltersActivity) requireActivity()).reloadFilters();
            // The callback always runs on the main thread, whatever thread onLoaded was called on.
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, loaded));
        }
    }
}
