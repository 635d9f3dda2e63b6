package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CategoryActivity;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.belrito.theme2.fragment.Theme2ProductDetailFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import event.ProductRedirectionEvent;
import events.GestureEvent;
import events.ProductPositionEvent;
import events.VideoEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import models.IntegrationSettings;
import models.Product;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quickadd.QuickAddEvent;
import recorders.ServiceRecorder;
import sizechart.SizeChart;
import sizechartrequest.SizeChartResponseHandler;
import volleylisteners.ResponseListener;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends AppTest {
    Theme2ProductDetailActivity a;
    Object posted;
    List<ActivityController<?>> controllers = new ArrayList<>();

    /** Opens the detail screen from the start's grid, by a click on the grid's row. */
    void open(int row) {
        CategoryActivity grid = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ActivityController<Theme2ProductDetailActivity> controller =
                Robolectric.buildActivity(Theme2ProductDetailActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
        controllers.add(controller);
        a = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks a value of the BLOCK selector's first option row. */
    void choose(int value) {
        RecyclerView values = a.findViewById(R.id.variantInfoRv);
        values.getChildAt(value).performClick();
        idle();
    }

    Theme2ProductDetailFragment page(int position) {
        return (Theme2ProductDetailFragment) a.getFragments().get(position);
    }

    JSONObject product(int index) throws Exception {
        return data().getJSONArray("products").getJSONObject(index);
    }

    List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        ViewGroup tabs = a.findViewById(R.id.product_info_tabs);
        for (int i = 0; i < tabs.getChildCount(); i += 2) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return titles;
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : controllers) controller.pause().stop();
    }

    @Subscribe
    public void on(ProductPositionEvent event) {
        posted = event;
    }

    @Test
    public void j05ShowsProduct() throws Exception {
        open(0);
        assertEquals("Linen Shirt", text(R.id.product_name));
        assertEquals("$49.00", text(R.id.price));
        assertTrue((((TextView) a.findViewById(R.id.price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("$39.00 Harbour 1 In stock", text(R.id.salePrice) + " " + text(R.id.vendorTv) + " " + text(R.id.amount) + " "
                + ((TextView) a.findViewById(R.id.variant_quantity_layout).findViewById(R.id.variantQuantityTv)).getText());
        assertEquals(0f, a.favoriteView.getProgress(), 0);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.variantInfoRv)).getAdapter().getItemCount());
        assertEquals(List.of("Description"), tabTitles());
        assertEquals("or 4 payments of $9.75", text(R.id.instalment_title));
        assertEquals(View.GONE, shown(R.id.recentlyViewedLy));
        assertEquals(View.VISIBLE, page(0).indicator.getVisibility());
        EventBus.getDefault().post(new ProductRedirectionEvent("https://cdn.example/linen-2.png"));
        assertEquals(1, page(0).viewPager.getCurrentItem());

        a.viewPager.setCurrentItem(1);
        idle();
        assertEquals("Oxford Shirt", text(R.id.product_name));
        assertEquals(View.GONE, shown(R.id.price));
        assertEquals(View.GONE, page(1).indicator.getVisibility());
        assertEquals(View.VISIBLE, shown(R.id.recentlyViewedLy));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recentlyViewedRecycler)).getAdapter().getItemCount());

        setting("theme", "multiTab", true);
        product(0).getJSONArray("tags").put("x__tab:5:9");
        open(0);
        idle();
        assertEquals(List.of("Description", "Shipping", "Care", "Fabric", "Fabric"), tabTitles());
    }

    @Test
    public void j06QuantityAndCart() throws Exception {
        open(0);
        click(R.id.plus);
        click(R.id.plus);
        click(R.id.minus);
        assertEquals("2", text(R.id.amount));
        click(R.id.addtoCart);
        assertEquals("Choose a variant first", ShadowToast.getTextOfLatestToast());
        choose(1);
        click(R.id.addtoCart);
        assertTrue(a.getAddToCartAnimator() != null);
        EventBus.getDefault().post(new QuickAddEvent());
        idle();
        assertEquals("[{\"variantId\":\"gid://shopify/ProductVariant/102\",\"quantity\":2},{\"variantId\":\"gid://shopify/ProductVariant/101\",\"quantity\":1}]",
                data().getJSONObject("cart").getJSONArray("lines").toString().replace("\\/", "/"));
    }

    @Test
    public void j07FavouriteShareFeedback() {
        open(0);
        click(R.id.favoriteLv);
        assertTrue(storage.RealmQueries.findProduct(io.realm.Realm.getDefaultInstance(), "gid://shopify/Product/1").isFavorite());
        click(R.id.favoriteLv);
        assertFalse(a.getCurrentProduct().isFavorite());
        click(R.id.share);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Linen Shirt", share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.feedback);
        assertEquals("mailto:", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void j08VariantEvents() throws Exception {
        product(0).getJSONArray("tags").put("zakeke-product-tag");
        product(0).getJSONArray("variants").getJSONObject(1).put("available", false);
        setting("integrations", "zakeke", new JSONObject().put("active", true));
        open(0);
        choose(1);
        assertEquals("gid://shopify/ProductVariant/102", a.getSelectedVariant().variantId());
        assertEquals("or 4 payments of $10.25 $41.00", text(R.id.instalment_title) + " " + text(R.id.salePrice));
        assertEquals(View.GONE, shown(R.id.customizeLy));
        assertEquals(1, page(0).viewPager.getCurrentItem());
        choose(1);
        assertNull(a.getSelectedVariant());
        assertEquals(View.VISIBLE, shown(R.id.customizeLy));
    }

    @Test
    public void j09GesturesVideoBack() {
        open(0);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new GestureEvent(0, "up"));
        assertEquals(1, page(0).viewPager.getCurrentItem());
        EventBus.getDefault().post(new GestureEvent(0, "doubleTap"));
        assertEquals("https://cdn.example/linen-2.png", shadowOf(a).getNextStartedActivity().getStringExtra("photoUrl"));
        EventBus.getDefault().post(new GestureEvent(0, "down"));
        assertEquals(0, page(0).viewPager.getCurrentItem());
        EventBus.getDefault().post(new GestureEvent(0, "right"));
        assertEquals(1, a.viewPager.getCurrentItem());
        EventBus.getDefault().post(new GestureEvent(1, "left"));
        assertEquals(0, a.viewPager.getCurrentItem());
        EventBus.getDefault().post(new VideoEvent(a.getCurrentProduct().media().get(1), 1));
        assertEquals("com.belrito.base.activity.VideoFullscreenActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        a.onBackPressed();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, a.bottomSheetBehavior.getState());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, ((ProductPositionEvent) posted).position);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void j10Reviews() throws Exception {
        open(0);
        assertEquals(View.VISIBLE, shown(R.id.ratingBarLinearLayoutRB));
        assertEquals("(12) 4.5", text(R.id.comment_number) + " " + a.<android.widget.RatingBar>findViewById(R.id.rating).getRating());
        a.viewPager.setCurrentItem(1);
        idle();
        assertEquals(View.GONE, shown(R.id.ratingBarLinearLayoutRB));
        assertEquals("(0)", text(R.id.comment_number));
    }

    @Test
    public void j11SizeChart() throws Exception {
        open(0);
        assertEquals(View.VISIBLE, shown(R.id.sizeChartLy));
        assertEquals("Shirt sizes", text(R.id.sizeChartTv));
        click(R.id.sizeChartLy);
        assertEquals("https://cdn.example/shirt-sizes.png", shadowOf(a).getNextStartedActivity().getStringExtra("photoUrl"));
        a.viewPager.setCurrentItem(1);
        idle();
        assertEquals(View.GONE, shown(R.id.sizeChartLy));

        JSONObject sizechart = data().getJSONObject("settings").getJSONObject("integrations").getJSONObject("sizechart");
        setting("integrations", "sizechart", sizechart.put("service", true));
        open(0);
        for (int i = 0; i < 200 && shown(R.id.sizeChartLy) != View.GONE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.GONE, shown(R.id.sizeChartLy));
        new ResponseListener(new SizeChartResponseHandler(a, a.findViewById(R.id.sizeChartLy), new SizeChart()))
                .onResponse(sizechart.getJSONArray("sizeCharts").getJSONObject(0).toString());
        assertEquals(View.VISIBLE, shown(R.id.sizeChartLy));
        assertEquals("Jacket sizes", text(R.id.sizeChartTv));
    }

    @Test
    public void j12Recommendations() throws Exception {
        open(0);
        idle();
        assertEquals(View.VISIBLE, shown(R.id.recommendedLy));
        assertEquals(2, a.recommendedAdapter.getItemCount());
        setting("theme", "recommendations", false);
        open(0);
        assertEquals(View.GONE, shown(R.id.recommendedLy));
    }

    @Test
    public void j13Customize() throws Exception {
        product(0).getJSONArray("tags").put("zakeke-product-tag");
        setting("integrations", "zakeke", new JSONObject("{active: true, hideAddToCart: 'true', url: 'https://customizer.example/'}"));
        open(0);
        assertEquals(View.VISIBLE, shown(R.id.customizeLy));
        assertEquals(View.GONE, shown(R.id.cart_layout));
        assertEquals(View.GONE, shown(R.id.addToCartOpenerView));
        click(R.id.plus);
        click(R.id.customizeLy);
        Intent customizer = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("https://customizer.example/1", customizer.getDataString());
        shadowOf(a).receiveResult(customizer, Activity.RESULT_OK, null);
        assertEquals("1", text(R.id.amount));
        a.viewPager.setCurrentItem(1);
        idle();
        assertEquals(View.GONE, shown(R.id.customizeLy));
        assertEquals(View.VISIBLE, shown(R.id.cart_layout));
    }

    @Test
    public void j14Reporting() throws Exception {
        ServiceRecorder.sent.clear();
        for (String integration : new String[]{"facebook", "eventTracking", "personalization"}) {
            setting("integrations", integration, new JSONObject().put("active", true));
        }
        product(1).put("compareAtPrice", "0");
        open(0);
        a.viewPager.setCurrentItem(1);
        idle();
        List<String> sent = new ArrayList<>();
        for (Object[] event : ServiceRecorder.sent) {
            sent.add(event[0] + " " + event[1] + " " + ("track".equals(event[1])
                    ? new JSONObject(new String(Base64.decode((String) event[2], 0))).getString("event")
                    : event[3] instanceof Map ? ((Map<?, ?>) event[3]).get("price") + "/" + ((Map<?, ?>) event[3]).get("discountedPrice")
                    : event[2]));
        }
        assertEquals(List.of("analytics screen PRODUCT_DETAIL/Linen Shirt", "facebook fb_mobile_content_view 39.0",
                "tracking track Product Viewed", "personalization productDetail 49.0/39.0",
                "analytics screen PRODUCT_DETAIL/Oxford Shirt", "facebook fb_mobile_content_view 45.0",
                "tracking track Product Viewed", "personalization productDetail 45.0/null"), sent);
    }

    @Test
    public void sizeChartRules() {
        open(0);
        Product shirt = a.getCurrentProduct();
        String[][] rules = {{"TAG", "summer"}, {"VENDOR", "Harbour"}, {"TYPE", "Shirt"}, {"COLLECTION", "gid://shopify/Collection/1"},
                {"ALL", ""}, {"TAG", "rain"}, {"VENDOR", "Northline"}, {"TYPE", "Jacket"}, {"COLLECTION", "gid://shopify/Collection/3"}, {"SKU", "1"}};
        for (int i = 0; i < rules.length; i++) {
            assertEquals(i < 5, IntegrationSettings.matchesRule(shirt, null, rules[i][0], rules[i][1]));
        }
    }

    @Test
    public void recentlyViewedOrderAndCap() {
        List<Product> viewed = BelritoApplication.instance.recentlyViewedList;
        for (int i = 0; i < 25; i++) {
            Product product = new Product();
            product.id = "p" + i;
            viewed.add(product);
        }
        open(0);
        assertEquals(20, ((RecyclerView) a.findViewById(R.id.recentlyViewedRecycler)).getAdapter().getItemCount());
        a.viewPager.setCurrentItem(1);
        idle();
        a.viewPager.setCurrentItem(0);
        idle();
        assertEquals(27, viewed.size());
        assertEquals("gid://shopify/Product/2 gid://shopify/Product/1", viewed.get(25).id + " " + viewed.get(26).id);
    }

    @Test
    public void dropdownSelector() throws Exception {
        setting("theme", "variantSelectorType", "DROPDOWN");
        open(0);
        Spinner spinner = (Spinner) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.variant_layout)).getChildAt(0)).getChildAt(0);
        assertEquals(3, spinner.getCount());
        spinner.setSelection(2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("gid://shopify/ProductVariant/102", a.getSelectedVariant().variantId());
        spinner.setSelection(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(a.getSelectedVariant());
    }
}
