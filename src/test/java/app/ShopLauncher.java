/*
 * Runs this class through JUnitCore so that the Robolectric runner provides the Android
 * environment. It then prints each failure's trace and exits with 0 on success and 1 otherwise.
 * The one test starts the TranslationServer, loads settings, builds the category activity, lets
 * the looper settle and prints the visible text depth first.
 */
package app;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CategoryActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import translate.TranslationServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs the application and the launcher activity under Robolectric, the app's
 * host here, against the stand-ins, and prints the text of every visible view.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ShopLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TranslationServer.start();
        BelritoApplication.instance.loadSettings();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        settle();
        print(activity.getWindow().getDecorView());
    }

    /** Idles the main looper for a second, for the stand-in server. */
    static void settle() throws InterruptedException {
        // Each round idles and then sleeps 50 ms, so replies arriving from other threads are
        // picked up.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The instanceof test in the loop condition gives plain views zero rounds.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
