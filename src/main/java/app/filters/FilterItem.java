/*
 * One filter: its id, which toString returns as its text, and the option values collected for it.
 */
package app.filters;

import java.util.ArrayList;

public class FilterItem {
    public final String id;
    public final ArrayList<String> options = new ArrayList<>();

    public FilterItem(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
