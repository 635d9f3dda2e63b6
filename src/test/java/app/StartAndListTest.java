/*
 * Checks the category screen and its product rows under Robolectric. start() builds
 * CategoryActivity for a category id, or null for the first category, and idles. list() takes its
 * first fragment, and row() forces a layout so that view holders exist for the asserted positions.
 * Tests edit the fixture or settings before start(), so the activity loads the edited values.
 */
package app;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CategoryActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.util.CommonUtils;
import com.belrito.base.util.ProductCache;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;
import com.belrito.theme2.adapter.Theme2ItemListAdapter.ItemListHolder;
import com.belrito.theme2.fragment.BottomFragment;

import io.realm.Realm;

import java.util.ArrayList;

import models.Product;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import storage.RealmQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndListTest extends AppTest {

    static CategoryActivity start(String categoryId) {
        Intent intent = new Intent().putExtra("categoryId", categoryId);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static BaseListFragment list(CategoryActivity activity) {
        return (BaseListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    static ItemListHolder row(BaseListFragment list, int position) {
        // Measuring and laying out at 320 by 4000 pixels makes the RecyclerView create holders for
        // its rows. A position that is not laid out returns null.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 320, 4000);
        return (ItemListHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void j01StartShowsFirstCategoryAsGrid() {
        BaseListFragment list = list(start(null));
        assertEquals("Summer Shirts", list.titleView.getText().toString());
        assertEquals(3, list.adapter.getItemCount());
        ItemListHolder linen = row(list, 0);
        assertEquals("Linen Shirt", linen.titleView.getText().toString());
        assertEquals("Harbour", linen.vendorView.getText().toString());
        assertEquals(View.VISIBLE, linen.vendorView.getVisibility());
        // The sale price comes first and the compare-at price after it. The span check over all 13
        // characters finds exactly one strikethrough.
        assertEquals("$39.00 $49.00", linen.priceView.getText().toString());
        assertEquals(1, ((Spanned) linen.priceView.getText()).getSpans(0, 13, StrikethroughSpan.class).length);
        // While the product is in stock, the label stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, linen.stockView.getVisibility());
        assertEquals(View.GONE, linen.quickAddToCartView.getVisibility());
        ItemListHolder oxford = row(list, 1);
        assertEquals(View.VISIBLE, oxford.stockView.getVisibility());
        assertEquals("Sold out", oxford.stockView.getText().toString());
    }

    @Test
    public void rowsFollowTheSettingsAndHideAnEmptyPrice() throws Exception {
        setting("theme", "vendor", false);
        setting("theme", "soldOutLabel", false);
        setting("theme", "quickAddToCart", true);
        JSONObject linen = data().getJSONArray("products").getJSONObject(0);
        // An empty price and no compare-at price hide the price view entirely.
        linen.put("price", "").put("compareAtPrice", JSONObject.NULL);
        data().getJSONObject("shop").put("currencyCode", "EUR");
        BaseListFragment list = list(start(null));
        assertEquals(View.GONE, row(list, 0).vendorView.getVisibility());
        assertEquals(View.GONE, row(list, 0).priceView.getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).quickAddToCartView.getVisibility());
        // The quick-add button shows while its layout stays INVISIBLE.
        assertEquals(View.INVISIBLE, row(list, 0).quickAddToCartLayout.getVisibility());
        // With soldOutLabel off, the sold-out second row's label stays hidden.
        assertEquals(View.INVISIBLE, row(list, 1).stockView.getVisibility());
        assertEquals("€45.00", row(list, 1).priceView.getText().toString()); // the shop's currency
    }

    @Test
    public void imageSizesFollowThemeAndArrangement() throws Exception {
        CategoryActivity activity = start(null);
        int width = CommonUtils.getScreenWidth(activity);
        int dp4 = CommonUtils.dpToPx(activity, 4), dp10 = CommonUtils.dpToPx(activity, 10);
        // Worked for a 320-pixel width at one pixel per dp. theme3 is (320 − 30) / 2 = 145, so its
        // height is 145 / 2 * 3 = 216. theme4 is (320 − 16) / 2 = 152, minus 16 gives 136. theme6
        // is 320 / 16 * 9 = 180. theme2 gives 320 / 2 / 2 * 3 = 240 for FIT and 160 for SQUARE.
        // Integer division rounds down at each step.
        int theme3 = (width - dp10 * 3) / 2, theme4 = (width - dp4 * 4) / 2, theme7 = CommonUtils.dpToPx(activity, 125);
        assertEquals(theme3 / 2 * 3, imageHeight(activity, "theme3", "FILL"));
        assertEquals(theme4 - dp4 * 4, imageHeight(activity, "theme4", "SQUARE"));
        assertEquals(width / 16 * 9, imageHeight(activity, "theme6", "FILL"));
        assertEquals(theme7, imageHeight(activity, "theme7", "FIT"));
        assertEquals(width / 2 / 2 * 3, imageHeight(activity, "theme2", "FIT"));
        assertEquals(width / 2, imageHeight(activity, "theme2", "SQUARE"));
    }

    static int imageHeight(CategoryActivity activity, String theme, String arrangement) throws Exception {
        setting("theme", "themeName", theme);
        // imageArrangement is static, so the value set here stays for later adapters until it is
        // changed.
        BaseListFragment.imageArrangement = arrangement;
        // A fresh adapter with an empty list is built on each call, and one holder for view type 0
        // is created to read its image size.
        ItemListHolder holder = (ItemListHolder) new Theme2ItemListAdapter(activity, new ArrayList<>(), "k")
                .onCreateViewHolder(new FrameLayout(activity), 0);
        if (theme.equals("theme7")) {
            // Theme7 also sets the width: 125 dp / 3 * 2, which is 82 pixels at one per dp.
            assertEquals(CommonUtils.dpToPx(activity, 125) / 3 * 2, holder.imageView.getLayoutParams().width);
        }
        return holder.imageView.getLayoutParams().height;
    }

    @Test
    public void j02CategoryResultLoadsSortedProductsOrSubCategories() throws Exception {
        setting("theme", "sortOption", "PRICE");
        BaseListFragment list = list(start(null));
        // After the first load, page is 1 and sortOption follows the setting.
        assertEquals(1, list.page);
        assertEquals("PRICE", list.sortOption);
        assertEquals("Striped Tee", list.adapter.products.get(0).getTitle());
        assertEquals("Oxford Shirt", list.adapter.products.get(2).getTitle());
        // Collection 2 has sub-categories, so the product list is hidden, the sub-categories are
        // listed and no products are loaded.
        BaseListFragment outerwear = list(start("gid://shopify/Collection/2"));
        assertEquals("Outerwear", outerwear.titleView.getText().toString());
        assertEquals(View.GONE, outerwear.recyclerView.getVisibility());
        assertEquals("Rain Jackets", ((TextView) outerwear.subCategoriesView.getChildAt(0)).getText().toString());
        assertEquals(0, outerwear.adapter.getItemCount());
    }

    @Test
    public void j03OpeningAProductStoredOrFetched() {
        CategoryActivity activity = start(null);
        BaseListFragment list = list(activity);
        // A stored product opens at once. The intent carries every listed id and the tapped
        // position, and the cache's "category" entry holds the tapped product.
        row(list, 1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Theme2ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("gid://shopify/Product/3", opened.getStringArrayExtra("productIdList")[2]);
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals("Oxford Shirt", ProductCache.getInstance().products.get("category").getTitle());
        // With no products stored, a tap first shows a dialog and starts nothing. Once idle, the
        // product is fetched and stored, the dialog closes and the detail screen opens.
        Realm.getDefaultInstance().delete(Product.class);
        row(list, 0).itemView.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Linen Shirt", RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/1").title());
        // Only the fetched product is stored, so the list holds one id, at position 0.
        assertEquals("[1] 0", opened(activity));
        Product unstored = new Product();
        unstored.id = "gid://shopify/Product/9";
        list.adapter.appendProducts(java.util.List.of(unstored));
        // With a missing product flagged on the adapter, the tap on the third row starts nothing
        // until idle.
        assertTrue(list.adapter.hasMissingProduct);
        row(list, 2).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        // Only stored products are listed, and the position is the tapped one's among them.
        assertEquals("[1, 3] 1", opened(activity));
    }

    static String opened(CategoryActivity activity) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Strips the gid prefix, so a result reads like "[1, 3] 1".
        return java.util.Arrays.toString(opened.getStringArrayExtra("productIdList")).replace("gid://shopify/Product/", "")
                + " " + opened.getIntExtra("position", -1);
    }

    @Test
    public void j04BottomFragmentListsFiftyRows() {
        CategoryActivity activity = start(null);
        BottomFragment fragment = new BottomFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
        // The bottom fragment's list has 50 rows in a LinearLayoutManager, and row 49 binds the
        // text asserted as is.
        assertEquals(50, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(fragment.recyclerView, 0);
        adapter.onBindViewHolder(holder, 49);
        assertEquals("dumy 49", ((TextView) holder.itemView).getText().toString());
        assertTrue(fragment.recyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager);
    }
}
