package w4;

import android.os.Build;

/** Stand-in for the player's utility class as the app's code names it: a is the SDK level. */
public final class b0_2 {
    public static final int a = Build.VERSION.SDK_INT;
}
