/*
 * Orders filters by id in String natural order, which is case-sensitive.
 */
package app.sorting;

import app.filters.FilterItem;

import java.util.Comparator;

public final class FilterComparator {
    public static final Comparator<FilterItem> INSTANCE = Comparator.comparing(filter -> filter.id);
}
