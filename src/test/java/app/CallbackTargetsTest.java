/*
 * Runs real screens and loaders under Robolectric against the storefront's JSON data and checks
 * what each callback path produces. The paths covered are basket totals, search filters, sign-up
 * results, filter screens, loyalty pages, session checks, the idle timer and a recorder. The test
 * registers itself on the default EventBus around every test and collects each posted event in
 * order. Assertions can therefore check both the type and the position of what was posted. Most
 * steps end in idle() because results arrive as main-looper posts; asserting before draining would
 * still see the earlier state.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.async.FilterRepository;
import app.async.SessionListener;
import app.events.JsonEvent;
import app.filters.FilterItem;
import app.messages.FiltersUpdatedMessage;
import app.tasks.CallbackRunnable;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.LoyaltyPageFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.google.android.exoplayer2.audio.AudioRendererEventDispatcher;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.uxcam.internals.af;

import helpers.CartHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What posts each case of app.tasks.CallbackRunnable. */
public class CallbackTargetsTest extends AppTest {
    /**
     * Collection id passed as the categoryId extra to the search and filter screens and to the
     * filter loads.
     */
    static final String SHIRTS = "gid://shopify/Collection/1";
    /**
     * Every event received, in posting order; index 0 is the first one posted during the test.
     */
    final List<Object> events = new ArrayList<>();
    final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing with an Object parameter receives every event type posted to the default bus.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * setup() takes the activity through create, start and resume, and idle() then lets loads
     * begun in those callbacks finish. A null categoryId still puts the extra, with a null value.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> type, String categoryId) {
        var controller = Robolectric.buildActivity(type, new Intent().putExtra("categoryId", categoryId)).setup();
        idle();
        return controller;
    }

    /**
     * Reads the current text of a TextView found by id on the given screen.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A customer the storefront knows by the saved token. */
    static void signedIn() throws Exception {
        // The storefront data needs a customer that holds the token, and the preferences need the
        // same token; the customer lookups in later tests use both.
        data().put("customers", new JSONArray().put(new JSONObject().put("id", "gid://shopify/Customer/7")
                .put("email", "ann@example.com").put("accessToken", "tok")));
        // commit() writes synchronously, so the token can be read as soon as this returns.
        BelritoApplication.instance.sharedPreferences.edit().putString("customerAccessToken", "tok").commit();
    }

    @Test
    public void j31BasketShowsTheCartOrAsksAgain() throws Exception {
        // Sets the currency so the basket's total is formatted in euros.
        data().getJSONObject("shop").put("currencyCode", "EUR");
        // Adds two units of variant 101 to the cart; the callback ignores the result.
        CartHelper.cartCall(2, app, "gid://shopify/ProductVariant/101").enqueue(result -> null);
        idle();
        // The basket starts after the cart call has been drained, so its first load sees the saved
        // cart.
        CommonBasketActivity basket = start(CommonBasketActivity.class, null).get();
        assertEquals(View.GONE, basket.progressLayout.getVisibility());
        // Two S shirts make the €78.00 total below, 39.00 each.
        assertEquals("2 × Linen Shirt - S\n", text(basket, R.id.linesTv));
        assertEquals("Total €78.00", text(basket, R.id.totalTv));

        // With an empty cart object in the data, a failing callback must post another attempt
        // instead of finishing, so the looper is left with pending work.
        data().put("cart", new JSONObject());
        new CallbackRunnable(basket, false).run();
        assertFalse(shadowOf(getMainLooper()).isIdle());
        // The cart is removed before draining, so the retried load finds no cart and the total
        // drops to zero.
        data().remove("cart");
        idle();
        assertEquals("Total €0.00", text(basket, R.id.totalTv));
    }

    @Test
    public void j32SearchFiltersAppendSortAndPost() {
        // The search screen lists the filter names alphabetically and posts a
        // FiltersUpdatedMessage as the first event.
        CommonSearchFilterActivity search = start(CommonSearchFilterActivity.class, SHIRTS).get();
        assertEquals("Colour\nSize\nType\nVendor", search.list.getText().toString());
        assertTrue(events.get(0) instanceof FiltersUpdatedMessage);

        // Without products the filter list is empty, yet the message is still posted, as the
        // second event.
        data().remove("products");
        search = start(CommonSearchFilterActivity.class, SHIRTS).get();
        assertTrue(search.filters.isEmpty());
        assertTrue(events.get(1) instanceof FiltersUpdatedMessage);
    }

    @Test
    public void j33j34SignUpClosesWithOkAndPostsTheAnswer() {
        // A valid sign-up finishes the screen with RESULT_OK and posts a JsonEvent carrying the
        // new customer's email.
        CommonSignUpActivity signUp = signUp("new@example.com", "secret");
        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        JsonEvent event = (JsonEvent) events.get(0);
        assertEquals("new@example.com", event.data.optJSONObject("customer").optString("email"));

        // Each refused case keeps the screen open and hides the loading view. The cases are the
        // email already used by the first sign-up with a different password, an empty email, and
        // an empty password.
        for (String[] refused : new String[][]{{"new@example.com", "other"}, {"", "secret"}, {"b@example.com", ""}}) {
            signUp = signUp(refused[0], refused[1]);
            assertFalse(signUp.isFinishing());
            assertEquals(View.GONE, signUp.loadingView.getVisibility());
        }
        // A success whose argument is not JSON, and one with a null argument array, must post
        // nothing: events still holds only the first JsonEvent.
        new CallbackRunnable(true, new Object[]{"not json"}).run();
        new CallbackRunnable(true, (Object[]) null).run();
        assertEquals(1, events.size());
    }

    /**
     * Builds a fresh sign-up screen, fills both fields, taps the button and drains the looper so
     * that the result has arrived.
     */
    CommonSignUpActivity signUp(String email, String password) {
        CommonSignUpActivity signUp = Robolectric.buildActivity(CommonSignUpActivity.class).setup().get();
        ((TextView) signUp.findViewById(R.id.emailEt)).setText(email);
        ((TextView) signUp.findViewById(R.id.passwordEt)).setText(password);
        signUp.findViewById(R.id.signUpBtn).performClick();
        idle();
        return signUp;
    }

    @Test
    public void j35j36FiltersCountValuesAndBack() throws Exception {
        // Another collection's filters are loaded first, so values kept from an earlier load would
        // show up in the vendor list below.
        FilterRepository.load("gid://shopify/Collection/3", loaded -> { });
        idle();
        // Opens the filter screen on the shirts collection with Harbour and S already selected.
        var filters = Robolectric.buildActivity(CommonFiltersActivity.class, new Intent().putExtra("categoryId", SHIRTS)
                .putStringArrayListExtra("selectedValues", new ArrayList<>(List.of("Harbour", "S")))).setup().get();
        idle();
        // The category list is the first fragment in the content container, and it has finished
        // loading by now.
        var categories = (FilterCategoriesFragment) shown(filters);
        assertEquals("2 items", categories.countText.getText().toString());
        assertEquals(View.GONE, categories.progressView.getVisibility());
        assertEquals(View.GONE, categories.emptyView.getVisibility());
        assertEquals(4, categories.recyclerView.getAdapter().getItemCount());

        // Tapping the first row replaces the categories with that category's value list, here
        // Vendor; selected values are shown with a check mark.
        categories.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        FilterHierarchyTypeFragment vendor = (FilterHierarchyTypeFragment) shown(filters);
        assertEquals(List.of("✓ Harbour", "Dockside"), vendor.values); // not the jackets' vendors loaded before
        assertTrue(filters.filterItems.contains(vendor.filterItem));

        // Every vendor is blanked and then reloaded through the fragment's own listener. This
        // leaves the vendor filter with no options, so the value list closes back to the
        // categories.
        JSONArray products = data().getJSONArray("products");
        for (int i = 0; i < products.length(); i++) products.getJSONObject(i).put("vendor", "");
        FilterRepository.load(SHIRTS, vendor.new HierarchyListener());
        idle();
        assertTrue(vendor.filterItem.options.isEmpty());
        assertTrue(shown(filters) instanceof FilterCategoriesFragment);

        ((FilterCategoriesFragment) shown(filters)).recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // Row 2 of the category list now opens the Size values.
        FilterHierarchyTypeFragment size = (FilterHierarchyTypeFragment) shown(filters);
        assertEquals("Size", size.filterItem.id);
        // Emptying every product's options removes Size from the reloaded filter list.
        for (int i = 0; i < products.length(); i++) products.getJSONObject(i).put("options", new JSONArray());
        FilterRepository.load(SHIRTS, size.new HierarchyListener());
        idle(); // the reloaded list holds no "Size" item: the fragment closes
        assertTrue(shown(filters) instanceof FilterCategoriesFragment);
    }

    /**
     * Returns the fragment currently in the activity's content container.
     */
    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void j35j36FailedLoadsShowEmptyOrKeepValues() {
        // With no products the category list shows its empty view but keeps the count line
        // visible.
        data().remove("products");
        CommonFiltersActivity filters = start(CommonFiltersActivity.class, SHIRTS).get();
        FilterCategoriesFragment categories = (FilterCategoriesFragment) shown(filters);
        assertEquals(View.VISIBLE, categories.emptyView.getVisibility());
        assertEquals(View.VISIBLE, categories.countText.getVisibility());

        // A Vendor value list is placed by hand while the load fails. It must hide its progress
        // view, show no values and keep the very same FilterItem instance.
        FilterHierarchyTypeFragment values = new FilterHierarchyTypeFragment();
        FilterItem vendor = values.filterItem = new FilterItem("Vendor");
        filters.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, values).commitNow();
        idle();
        assertEquals(View.GONE, values.progressView.getVisibility());
        assertTrue(values.values.isEmpty());
        assertEquals(vendor, values.filterItem);
    }

    @Test
    public void j37j38j41LoyaltyPagesLoadForTheCustomerAndReload() throws Exception {
        // Both loyalty pages load a URL carrying the signed-in customer's email, percent-encoded
        // so that @ becomes %40.
        signedIn();
        var host = Robolectric.buildActivity(FragmentActivity.class).setup();
        LoyaltyPageFragment lion = show(host.get(), new LoyaltyLionFragment());
        assertEquals("https://loyaltylion.com/loyalty?email=ann%40example.com", shadowOf(lion.webView).getLastLoadedUrl());
        LoyaltyPageFragment smile = show(host.get(), new SmileIOFragment());
        assertEquals("https://smile.io/rewards?email=ann%40example.com", shadowOf(smile.webView).getLastLoadedUrl());

        // A pause and resume while signed in reloads the web view once. After the token is
        // removed, a second pause and resume does not reload, so the count stays at 1.
        host.pause().resume();
        idle();
        assertEquals(1, shadowOf(smile.webView).getReloadInvocations());
        app.sharedPreferences.edit().remove("customerAccessToken").commit();
        host.pause().resume();
        idle();
        assertEquals(1, shadowOf(smile.webView).getReloadInvocations());

        // With no stored customer, neither page loads any URL at all.
        app.database.delete(app.model.Customer.class);
        assertNull(shadowOf(show(host.get(), new SmileIOFragment()).webView).getLastLoadedUrl());
        assertNull(shadowOf(show(host.get(), new LoyaltyLionFragment()).webView).getLastLoadedUrl());
    }

    /**
     * commitNow attaches the page synchronously, and idle() then lets its load run.
     */
    static LoyaltyPageFragment show(FragmentActivity host, LoyaltyPageFragment page) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        idle();
        return page;
    }

    @Test
    public void j41BasketRefreshesOnlyWhenTheCartChanged() {
        // The basket is already resumed when the cart changes. Going through stop, restart and
        // resume must pick up the new line for variant 102, size M.
        var controller = start(CommonBasketActivity.class, null);
        CartHelper.cartCall(1, app, "gid://shopify/ProductVariant/102").enqueue(result -> null);
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("1 × Linen Shirt - M\n", text(controller.get(), R.id.linesTv));
    }

    @Test
    public void j39FilterDataLoadedBeforeTheListenerHears() {
        // Each listener records the loaded result together with the app's dataLoaded flag at that
        // moment. Matching pairs show that the flag is set before the listener is called.
        List<String> heard = new ArrayList<>();
        // Without products the first load fails, so the first entry is false/false.
        data().remove("products");
        FilterRepository.load(SHIRTS, loaded -> heard.add(loaded + "/" + app.dataLoaded));
        idle();
        // setData(null) brings back the removed products, so the second load succeeds and records
        // true/true.
        com.shopify.buy3.Storefront.setData(null);
        FilterRepository.load(SHIRTS, loaded -> heard.add(loaded + "/" + app.dataLoaded));
        idle();
        assertEquals(List.of("false/false", "true/true"), heard);
    }

    @Test
    public void j40SessionRefreshedBeforeTheListenerHears() throws Exception {
        List<String> heard = new ArrayList<>();
        // Records the session result with the idle timer's running flag at the moment of the
        // callback.
        SessionListener listener = new SessionListener() {
            @Override
            public void onResult(boolean valid) {
                heard.add(valid + "/" + app.idleTimer.running);
            }
        };
        // With no customer the check reports invalid and the timer is not running. After signedIn
        // the check is valid and the timer runs, and the customer has also been saved to the
        // database.
        listener.check();
        idle();
        signedIn();
        listener.check();
        idle();
        assertEquals(List.of("false/false", "true/true"), heard);
        assertEquals("ann@example.com", app.database.where(app.model.Customer.class).findFirst().email);
    }

    @Test
    public void j42IdleTimerSchedulesOnlyWhileRunningAndActive() {
        // Becoming active alone schedules nothing while the timer is not running.
        var timer = app.idleTimer;
        timer.stateListener.onStateChanged(true);
        idle();
        assertTrue(timer.active);
        assertFalse(timer.handler.hasCallbacks(timer.timeoutTask));

        // Once the timer is running, active notifications leave a pending timeout; advancing the
        // clock five minutes lets it fire, which clears running.
        timer.running = true;
        timer.stateListener.onStateChanged(true);
        timer.stateListener.onStateChanged(true);
        idle();
        assertTrue(timer.handler.hasCallbacks(timer.timeoutTask));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(timer.running);

        // Going inactive removes the pending timeout even while the timer is running.
        timer.running = true;
        timer.stateListener.onStateChanged(false);
        idle();
        assertFalse(timer.active);
        assertFalse(timer.handler.hasCallbacks(timer.timeoutTask));

        // A session refresh applies the stored state at once: a change pending before it lands after it.
        timer.stateListener.onStateChanged(true);
        app.refreshSession();
        idle();
        assertTrue(timer.active && timer.handler.hasCallbacks(timer.timeoutTask));
    }

    @Test
    public void j43ForegroundStateReachesTheIdleTimer() {
        // A resumed activity marks the idle timer active; pausing and stopping it marks the timer
        // inactive.
        var controller = Robolectric.buildActivity(CommonSignUpActivity.class).setup();
        idle();
        assertTrue(app.idleTimer.active);
        controller.pause().stop();
        idle();
        assertFalse(app.idleTimer.active);
    }

    @Test
    public void j44AudioListenerHearsSkipSilence() {
        List<Boolean> heard = new ArrayList<>();
        // Only the skip-silence change is overridden. The list shows that the call arrived exactly
        // once, carrying true.
        new AudioRendererEventDispatcher(new AudioRendererEventListener() {
            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                heard.add(skipSilenceEnabled);
            }
        }).skipSilenceEnabledChanged(true);
        idle();
        assertEquals(List.of(true), heard);
    }

    @Test
    public void j45RecorderAppliesTheToggle() {
        CommonSignUpActivity activity = Robolectric.buildActivity(CommonSignUpActivity.class).setup().get();
        // applied is cleared first, so only entries from the following call are checked.
        af.applied.clear();
        af.a(activity, false);
        idle();
        assertEquals(List.of("CommonSignUpActivity=false"), af.applied);
    }
}
