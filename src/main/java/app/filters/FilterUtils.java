/*
 * Counts chosen filter values and builds a filter's option labels, putting a tick prefix on chosen
 * ones.
 */
package app.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterUtils {

    /**
     * {Size: [S, M], Color: [Red]} gives 3.
     */
    public static int count(Map<String, ? extends List<String>> selectedFilters) {
        return selectedFilters.values().stream().mapToInt(List::size).sum();
    }

    /** The options, marked when chosen; with nothing chosen at all, all are marked. */
    public static ArrayList<String> buildValues(FilterItem item, List<String> selectedValues, int count) {
        ArrayList<String> values = new ArrayList<>();
        for (String option : item.options) {
            // Options [S, M] with [M] selected and count 1 give [S, ✓ M].
            values.add((count == 0 || selectedValues.contains(option) ? "✓ " : "") + option);
        }
        return values;
    }
}
