package w4;

import android.os.Build;

/** Stand-in for the player's utilities: a the SDK level. */
public final class b0_2 {
    public static final int a = Build.VERSION.SDK_INT;
}
