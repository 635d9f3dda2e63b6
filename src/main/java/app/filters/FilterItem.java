package app.filters;

import java.util.ArrayList;

/** A filter, such as Vendor or Size, with its values. */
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
