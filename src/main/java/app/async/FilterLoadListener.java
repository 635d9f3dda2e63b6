package app.async;

/** Hears whether the filter data has loaded; BelritoApplication.dataLoaded is already set on true. */
public interface FilterLoadListener {
    void onLoaded(boolean loaded);
}
