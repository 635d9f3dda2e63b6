package app.sorting;

import app.filters.FilterItem;

import java.util.Comparator;

public enum FilterComparator implements Comparator<FilterItem> {
    INSTANCE;

    @Override
    public int compare(FilterItem a, FilterItem b) {
        return a.id.compareTo(b.id);
    }
}
