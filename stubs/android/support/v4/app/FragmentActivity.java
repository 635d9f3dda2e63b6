package android.support.v4.app;

/** Stand-in for the old support library's FragmentActivity, named in Glide 3.7's Glide.with(..). */
public class FragmentActivity extends android.app.Activity {
}
