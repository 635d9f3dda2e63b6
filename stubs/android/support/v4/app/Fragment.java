package android.support.v4.app;

/** Stand-in for the old support library's Fragment, which Glide 3.7 names in Glide.with(..). */
public class Fragment {
}
