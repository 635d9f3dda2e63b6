/*
 * Base class for the Robolectric tests. After each test it empties the default Realm, clears the
 * storefront's JSON data and resets the static image arrangement, so no state carries over.
 * Helpers expose the storefront data, change a setting and reload it, and drain the main looper so
 * that posted work runs.
 */
package app;

import android.os.Looper;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.BaseListFragment;
import com.shopify.buy3.Storefront;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The shared setup: the app starts as it does (Robolectric runs BelritoApplication) on the shop data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void reset() {
        Realm.getDefaultInstance().deleteAll();
        Storefront.setData(null);
        BaseListFragment.imageArrangement = null;
    }

    static JSONObject data() {
        return Storefront.data();
    }

    /** Changes one setting in the backend's data and reloads the settings as the start does. */
    static void setting(String section, String key, Object value) throws Exception {
        data().getJSONObject("settings").getJSONObject(section).put(key, value);
        BelritoApplication.instance.loadSettings();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
