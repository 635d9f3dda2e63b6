/*
 * Drives the product detail screen under Robolectric. Tests first edit the shared fixture through
 * product(), data() or setting(); open() then builds the category grid, taps its first row and
 * builds Theme2ProductDetailActivity from the intent the grid started. Helpers act on views and
 * then idle the main looper, so work they post has run before any assertion. show() turns several
 * views into one string, so a single assertEquals checks them all. The activity stays subscribed
 * to the default EventBus until stop() removes it, both after each test and before each new
 * open().
 */
package app;

import android.content.Intent;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CategoryActivity;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.belrito.theme2.fragment.Theme2ProductDetailFragment;

import event.ProductRedirectionEvent;
import events.*;

import java.time.Duration;
import java.util.Map;

import models.*;

import org.greenrobot.eventbus.*;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quickadd.QuickAddEvent;
import recorders.ServiceRecorder;
import translate.TranslationServer;

import static android.graphics.Paint.STRIKE_THRU_TEXT_FLAG;
import static android.os.Looper.getMainLooper;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends AppTest {
    Theme2ProductDetailActivity a;
    /**
     * Kept so that recreate() can replace the activity in j09GesturesAfterRecreation.
     */
    ActivityController<Theme2ProductDetailActivity> controller;
    /**
     * Set by on() only while the test itself is registered on EventBus, as in
     * j09GesturesVideoBack.
     */
    ProductPositionEvent position;

    void open() {
        CategoryActivity grid = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        ((RecyclerView) grid.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Without this, a second open() in one test would leave the earlier detail activity
        // subscribed, and it would receive the events meant for the new one.
        stop();
        controller = Robolectric.buildActivity(Theme2ProductDetailActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
        a = controller.get();
        // Advances the clock so that delayed work started during setup has run before the first
        // assertion.
        wait(200);
    }

    @After
    public void stop() {
        if (a != null) EventBus.getDefault().unregister(a);
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs everything due by then,
     * which delayed posts and animations need.
     */
    static void wait(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Per view: "-" if hidden, else its text, list size or "V". */
    String show(int... ids) {
        // Only each view's own visibility is checked, so a visible label inside a hidden parent
        // still reports its text. A visible "Linen Shirt" label, a hidden layout and a list of two
        // items give "Linen Shirt|-|2|"; n ids always give n bars.
        String shown = "";
        for (int id : ids) {
            View view = a.findViewById(id);
            shown += (view.getVisibility() != View.VISIBLE ? "-" : view instanceof TextView ? ((TextView) view).getText()
                    : view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount() : "V") + "|";
        }
        return shown;
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    void post(Object event) {
        EventBus.getDefault().post(event);
        idle();
    }

    void turn(int page) {
        a.viewPager.setCurrentItem(page);
        idle();
    }

    void choose(int value) {
        ((RecyclerView) a.findViewById(R.id.variantInfoRv)).getChildAt(value).performClick();
        idle();
    }

    Theme2ProductDetailFragment media(int page) {
        // Assumes the fragment list is in page order, one fragment per product.
        return (Theme2ProductDetailFragment) a.getFragments().get(page);
    }

    JSONObject product(int index) throws Exception {
        // Edits made to the returned object before open() are what the app loads, and the tests
        // rely on that.
        return data().getJSONArray("products").getJSONObject(index);
    }

    String started() {
        // getNextStartedActivity consumes the intent, so each call returns the next start. The
        // class name loses its first 26 characters, and a missing photoUrl reads "null".
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getComponent().getClassName().substring(26) + " " + intent.getStringExtra("photoUrl");
    }

    @Subscribe
    public void on(ProductPositionEvent event) {
        position = event;
    }

    @Test
    public void j05ShowsProduct() {
        // The first product has a compare-at price, so its regular price is struck through. The
        // instalment line is the sale price over four: $39.00 / 4 = $9.75.
        open();
        assertEquals("Linen Shirt|$49.00|$39.00|Harbour|1|or 4 payments of $9.75|V|-|-|", show(R.id.product_name, R.id.price,
                R.id.salePrice, R.id.vendorTv, R.id.amount, R.id.instalment_title, R.id.variant_quantity_layout,
                R.id.no_variant_stock_layout, R.id.recentlyViewedLy));
        assertTrue((a.priceText.getPaintFlags() & STRIKE_THRU_TEXT_FLAG) != 0);
        post(new ProductRedirectionEvent("https://cdn.example/linen-2.png"));
        assertEquals(1, media(0).viewPager.getCurrentItem());
        turn(1);
        assertEquals("Oxford Shirt|-|$45.00|V|", show(R.id.product_name, R.id.price, R.id.salePrice, R.id.recentlyViewedLy));
        assertEquals(View.VISIBLE + " " + View.GONE, media(0).indicator.getVisibility() + " " + media(1).indicator.getVisibility());
    }

    @Test
    public void j05OneVariantWithoutOptionsAndPlayersFreedWithTheView() throws Exception {
        // Keeps a single variant with an empty selectedOptions array, and makes the second media
        // entry a video so that the first page's adapter creates a player.
        product(0).put("variants", new JSONArray().put(product(0).getJSONArray("variants").getJSONObject(0).put("selectedOptions", new JSONArray())));
        product(0).getJSONArray("media").put(1, new JSONObject("{id: 'gid://shopify/Video/13', mediaType: Video, url: 'https://cdn.example/linen.mp4'}"));
        open();
        assertEquals("Linen Shirt|V|-|", show(R.id.product_name, R.id.variant_quantity_layout, R.id.no_variant_stock_layout));
        Theme2ProductDetailFragment fragment = media(0);
        Thread playback = fragment.imageAdapter.players.get(0).getPlaybackLooper().getThread();
        // Detaching and reattaching rebuilds the fragment's view. The playback thread, taken
        // beforehand from the first player, must then end within two seconds.
        a.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        playback.join(2000);
        assertFalse(playback.isAlive()); // the first view's player was released
    }

    @Test
    public void j06QuantityAndCart() throws Exception {
        open();
        click(R.id.plus);
        click(R.id.plus);
        click(R.id.minus);
        click(R.id.addtoCart);
        assertEquals("Choose a variant first", ShadowToast.getTextOfLatestToast());
        a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // the window shown, as the system does
        choose(1);
        click(R.id.addtoCart);
        assertNotNull(a.getAddToCartAnimator());
        assertEquals(1f, a.addToCartAnimation.getProgress(), 0); // played to its end
        post(new QuickAddEvent());
        // Keeping only digits and commas reduces the cart lines to ids and quantities: a line with
        // 102 and 2, then one with 101 and 1.
        assertEquals("102,2,101,1", data().getJSONObject("cart").getJSONArray("lines").toString().replaceAll("[^0-9,]", ""));
    }

    @Test
    public void j07FavouriteShareFeedback() {
        open();
        click(R.id.favoriteLv);
        turn(1);
        open();
        // Stored again by the grid and by the second product's recommendations, it stays favourite.
        assertTrue(a.getCurrentProduct().isFavorite());
        click(R.id.share);
        // Share starts a chooser, so the title sits in the EXTRA_TEXT of the intent it wraps.
        assertEquals("Linen Shirt", shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.feedback);
        assertEquals("Linen Shirt", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void j08VariantEvents() throws Exception {
        // The tag together with the active customizer integration makes the product customisable,
        // and the second variant is made unavailable.
        product(0).getJSONArray("tags").put("zakeke-product-tag");
        product(0).getJSONArray("variants").getJSONObject(1).put("available", false);
        setting("integrations", "zakeke", new JSONObject("{active: true}"));
        open();
        choose(1);
        // The chosen variant's price now applies, $41.00 / 4 = $10.25. The customize section hides
        // and the media pager moves to index 1.
        assertEquals("or 4 payments of $10.25|$41.00|-|", show(R.id.instalment_title, R.id.salePrice, R.id.customizeLy));
        assertEquals(1, media(0).viewPager.getCurrentItem());
        choose(1);
        assertNull(a.getSelectedVariant());
        assertEquals("V|", show(R.id.customizeLy));
    }

    @Test
    public void j09GesturesVideoBack() {
        open();
        String moved = "";
        for (String action : new String[]{"up", "up", "doubleTap", "down", "right", "left"}) {
            post(new GestureEvent(a.viewPager.getCurrentItem(), action));
            // For each step, records the first page's media index followed by the outer product
            // index.
            moved += media(0).viewPager.getCurrentItem() + "" + a.viewPager.getCurrentItem() + " ";
        }
        // Traced: up shows image 1, and the second up and the double tap stay there. Down returns
        // to image 0, right moves to product 1, and left goes back to product 0.
        assertEquals("10 10 10 00 01 00 ", moved);
        assertEquals("Theme2ShowPhotoActivity https://cdn.example/linen-2.png", started());
        post(new VideoEvent(a.getCurrentProduct().media().get(1), 1));
        assertEquals("VideoFullscreenActivity null", started());
        // Registered only now, so on() catches what is posted while the activity closes.
        EventBus.getDefault().register(this);
        a.bottomSheetBehavior.setState(STATE_EXPANDED);
        wait(1000);
        // With the sheet expanded, the first back press only collapses it; the second press
        // finishes the activity.
        a.onBackPressed();
        wait(1000);
        assertEquals(STATE_COLLAPSED, a.bottomSheetBehavior.getState());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        wait(400);
        assertEquals(0, position.position);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void j09GesturesAfterRecreation() {
        open();
        // a now points to the new instance, so stop() unregisters the live one.
        a = controller.recreate().get();
        wait(200);
        post(new GestureEvent(0, "right"));
        assertEquals(1, a.viewPager.getCurrentItem());
    }

    @Test
    public void j10Reviews() {
        open();
        assertEquals("V|(12)|4.5", show(R.id.ratingBarLinearLayoutRB, R.id.comment_number) + a.<RatingBar>findViewById(R.id.rating).getRating());
        turn(1);
        assertEquals("-|(0)|", show(R.id.ratingBarLinearLayoutRB, R.id.comment_number));
    }

    @Test
    public void j11SizeChart() throws Exception {
        open();
        assertEquals("V|Shirt sizes|", show(R.id.sizeChartLy, R.id.sizeChartTv));
        click(R.id.sizeChartLy);
        assertEquals("Theme2ShowPhotoActivity https://cdn.example/shirt-sizes.png", started());
        turn(1);
        assertEquals("-|", show(R.id.sizeChartLy));
        // The TAG rule for "linen", titled Guide, goes first and the original list's second chart
        // is kept. The change applies on the next open().
        setting("integrations", "sizechart", new JSONObject("{active: true, sizeCharts: [{title: Guide, ruleType: TAG, ruleValue: linen}, "
                + data().getJSONObject("settings").getJSONObject("integrations").getJSONObject("sizechart").getJSONArray("sizeCharts").get(1) + "]}"));
        open();
        // Guide has no image, so the image view hides; the third product still gets a chart with
        // an image.
        assertEquals("V|Guide|-|", show(R.id.sizeChartLy, R.id.sizeChartTv, R.id.sizeChartIv));
        turn(2);
        assertEquals("V|Shirt sizes|V|", show(R.id.sizeChartLy, R.id.sizeChartTv, R.id.sizeChartIv));
    }

    /** The sizing service's stand-in computes the chart from the request; none matching answers 404. */
    @Test
    public void j11SizingService() throws Exception {
        TranslationServer.start();
        setting("integrations", "sizechart", data().getJSONObject("settings").getJSONObject("integrations").getJSONObject("sizechart").put("service", true));
        open();
        // The chart arrives from a server on another thread, so await polls until it shows.
        assertEquals("V|Linen fit guide|V|", await("V|Linen fit guide|V|", R.id.sizeChartLy, R.id.sizeChartTv, R.id.sizeChartIv));
        click(R.id.sizeChartLy);
        assertEquals("Theme2ShowPhotoActivity https://cdn.example/linen-fit.png", started());
        turn(1);
        assertEquals("-|", await("-|", R.id.sizeChartLy));
    }

    /** Idles the main looper until the views show what is expected, for the stand-in server. */
    String await(String expected, int... ids) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about five seconds. The last show() is returned even
        // on a mismatch, so the assertion prints what was seen.
        for (int i = 0; i < 100 && !show(ids).equals(expected); i++) {
            Thread.sleep(50);
            idle();
        }
        return show(ids);
    }

    @Test
    public void j12Recommendations() throws Exception {
        product(1).put("productType", "Polo");
        open();
        assertEquals("V|2|", show(R.id.recommendedLy, R.id.recommendedRecycler));
        setting("theme", "recommendations", false);
        open();
        assertEquals("-|", show(R.id.recommendedLy));
    }

    @Test
    public void j13CustomizeAndResult700() throws Exception {
        product(0).getJSONArray("tags").put("zakeke-product-tag");
        setting("integrations", "zakeke", new JSONObject("{active: true, hideAddToCart: 'true', url: 'https://customizer.example/'}"));
        open();
        assertEquals("V|-|-|", show(R.id.customizeLy, R.id.cart_layout, R.id.addToCartOpenerView));
        click(R.id.plus);
        click(R.id.customizeLy);
        // The customizer is started for a result, with the configured URL plus "1" as its data.
        Intent customizer = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("https://customizer.example/1", customizer.getDataString());
        shadowOf(a).receiveResult(customizer, android.app.Activity.RESULT_OK, null);
        assertEquals("1|", show(R.id.amount));
    }

    @Test
    public void j14ReportingAndCompareAtRule() throws Exception {
        ServiceRecorder.sent.clear();
        for (String integration : new String[]{"facebook", "eventTracking", "personalization"}) {
            setting("integrations", integration, new JSONObject("{active: true}"));
        }
        product(1).put("compareAtPrice", "0");
        open();
        turn(1);
        String sent = "";
        for (Object[] event : ServiceRecorder.sent) {
            // A map at index 3 yields its price and discountedPrice. A "track" event carries
            // Base64 JSON at index 2, whose "event" field is used; any other event uses index 2 as
            // is.
            var params = event[3] instanceof Map ? (Map<?, ?>) event[3] : null;
            sent += event[0] + " " + (params != null ? params.get("price") + "/" + params.get("discountedPrice") : "track".equals(event[1])
                    ? new JSONObject(new String(Base64.decode((String) event[2], 0))).get("event") : event[2]) + "|";
        }
        // Each product view sends these four events in this order. The "0" compare-at price leaves
        // the second product with no discounted price.
        assertEquals("analytics PRODUCT_DETAIL/Linen Shirt|facebook 39.0|tracking Product Viewed|personalization 49.0/39.0|"
                + "analytics PRODUCT_DETAIL/Oxford Shirt|facebook 45.0|tracking Product Viewed|personalization 45.0/null|", sent);
    }

    @Test
    public void screenRules() throws Exception {
        open();
        String matched = "";
        for (String rule : new String[]{"TAG summer", "VENDOR Harbour", "TYPE Shirt", "ALL x", "TAG rain", "SKU 1"}) {
            // Each rule splits into a type and a value. The first product has the summer tag, the
            // asserted vendor and the type Shirt, and ALL matches any value.
            matched += IntegrationSettings.matchesRule(a.getCurrentProduct(), null, rule.split(" ")[0], rule.split(" ")[1]) ? 'Y' : 'N';
        }
        assertEquals("YYYYNN", matched);

        var viewed = BelritoApplication.instance.recentlyViewedList;
        for (int i = 0; i < 25; i++) viewed.add(new Product());
        turn(1);
        assertEquals("20|", show(R.id.recentlyViewedRecycler));
        turn(0);
        // The list itself is not cut: Oxford Shirt joins when it is shown and Linen Shirt on
        // return, so 25 + 2 = 27.
        assertEquals("27 Oxford Shirt Linen Shirt", viewed.size() + " " + viewed.get(25).title + " " + viewed.get(26).title);

        setting("theme", "multiTab", true);
        setting("theme", "variantSelectorType", "DROPDOWN");
        product(0).getJSONArray("tags").put("x__tab:5:9");
        data().getJSONArray("pages").put(new JSONObject("{id: 'gid://shopify/Page/9', title: Fit, body: Slim}"));
        product(1).put("metafields", new JSONArray("[{namespace: custom, key: care, value: 'gid://shopify/Page/9'}]"));
        open();
        a.viewPager.setCurrentItem(1);
        a.viewPager.setCurrentItem(0); // back before the second product's page has come
        idle();
        ViewGroup tabs = a.productInfoTabs;
        assertEquals("10 Care Fabric", tabs.getChildCount() + " " + ((TextView) tabs.getChildAt(4)).getText() + " " + ((TextView) tabs.getChildAt(8)).getText());

        Spinner spinner = (Spinner) ((ViewGroup) a.variantLayout.getChildAt(0)).getChildAt(0);
        // With the dropdown selector, the spinner is the variant layout's first grandchild. Entry
        // 2 selects the variant ending /102, and entry 0 leaves none selected.
        spinner.setSelection(2);
        wait(100);
        assertTrue(a.getSelectedVariant().variantId().endsWith("/102"));
        spinner.setSelection(0);
        wait(100);
        assertNull(a.getSelectedVariant());
    }
}
