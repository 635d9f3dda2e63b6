/*
 * Checks that shop text reaches the user translated: before each test a local translation server
 * with its glossary is started, then the test opens a screen or calls a TranslationTasks or
 * TranslationHelper method and reads the titles, descriptions and options that were shown, stored
 * in Realm or handed to a callback. Callbacks report through sink into got, and result() waits for
 * got to be filled, so a test calls result() once for each request it makes. Expected strings join
 * several fields with single spaces, so an empty field shows up as a double space.
 */
package app;

import android.view.View;
import android.widget.TextView;

import app.async.DataStore;
import app.async.MergeListCallback;
import app.async.OrderTranslationCallback;
import app.async.TranslationHelper;
import app.async.TranslationTasks;
import app.core.ResultCallback;
import app.model.Blog;
import app.model.Category;
import app.model.Page;
import app.translation.TranslationItem;

import com.belrito.base.activity.CategoryActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.google.gson.Gson;
import com.shopify.buy3.Storefront;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.Product;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import storage.RealmQueries;
import translate.TranslationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Translation through the translation stand-in (its glossary is in the shop data). */
public class TranslationTest extends AppTest {
    /**
     * Holds the last data array given to sink; volatile so the polling in result() sees a value
     * set on another thread.
     */
    volatile Object[] got;
    /**
     * The success flag is ignored, so a request that fell back to untranslated data still fills
     * got, and originalsHandedOn relies on that.
     */
    final ResultCallback sink = (success, data) -> got = data;

    @Before
    public void autoTranslate() throws Exception {
        // Auto-translate is switched on so the tasks actually ask the server; originalsHandedOn
        // switches it off again in one round.
        TranslationServer.start();
        setting("app", "autoTranslate", true);
    }

    /**
     * Waits for at most 500 rounds of idle() plus 10 ms, about five seconds; if nothing arrived,
     * got[0] throws NullPointerException and the test fails. The finally clears got, so a second
     * request in the same test waits for its own answer instead of getting the previous one.
     */
    Object result() throws Exception {
        for (int i = 0; got == null && i < 500; i++) {
            idle();
            Thread.sleep(10);
        }
        try {
            return got[0];
        } finally {
            got = null;
        }
    }

    /**
     * Goes through the JSON text, so it takes org.json values from the shop data as well as the
     * lenient literals with unquoted names that the tests below pass in.
     */
    static <T> T from(Object json, Class<T> type) {
        return new Gson().fromJson(json.toString(), type);
    }

    static Product product(int i) throws Exception {
        return from(data().getJSONArray("products").get(i), Product.class);
    }

    static List<Category> categories() throws Exception {
        return Arrays.asList(from(data().getJSONArray("collections"), Category[].class));
    }

    /**
     * Title, first option's name and that option's first two values; a product with no option or
     * with fewer than two values throws IndexOutOfBoundsException.
     */
    static String names(Product p) {
        return p.title + " " + p.options.get(0).name + " " + p.options.get(0).values.get(0).name + " " + p.options.get(0).values.get(1).name;
    }

    static Product stored(int id) {
        return RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/" + id);
    }

    @Test
    public void j15ProductsShownAndSaved() throws Exception {
        setting("theme", "multiTab", true);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ShopLauncher.settle();
        assertEquals("Sommerhemden Leinenhemd", text(activity.findViewById(R.id.titleTv)) + " " + text(activity.findViewById(R.id.itemTitleTv)));
        // Products 1 and 3 must be translated in Realm as well, not only on screen.
        assertEquals("Leinenhemd Größe S M", names(stored(1)));
        assertEquals("Striped Tee Farbe Marineblau Rot", names(stored(3)));
        // Robolectric only records the started intent, so the detail screen is built by hand from
        // the intent taken off the shadow.
        StartAndListTest.row(StartAndListTest.list(activity), 0).itemView.performClick();
        Theme2ProductDetailActivity detail = Robolectric.buildActivity(Theme2ProductDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShopLauncher.settle();
        EventBus.getDefault().unregister(detail);
        // The tab's page went through translation too.
        assertEquals("Leinenhemd Versand", detail.productName.getText() + " " + text(detail.productInfoTabs.getChildAt(2)));
    }

    static CharSequence text(View view) {
        return ((TextView) view).getText();
    }

    @Test
    public void j16Blogs() throws Exception {
        // Blog 1 has an empty description, which stays empty and gives the double space in the
        // expected text; blog 2 uses News again, so one glossary entry serves two fields.
        List<Blog> blogs = Arrays.asList(from("[{id: 1, title: News, description: ''}, {id: 2, title: 'About us', description: News}]", Blog[].class));
        TranslationTasks.translateBlogs(blogs, new DataStore.BlogsCallback(blogs, sink));
        // The callback hands back the same list it was given, translated in place.
        assertSame(blogs, result());
        assertEquals("Neuigkeiten  Über uns Neuigkeiten", blogs.get(0).title + " " + blogs.get(0).description + " " + blogs.get(1).title + " " + blogs.get(1).description);
    }

    @Test
    public void j17Categories() throws Exception {
        BaseListFragment outerwear = StartAndListTest.list(StartAndListTest.start("gid://shopify/Collection/2"));
        ShopLauncher.settle();
        assertEquals("Oberbekleidung Regenjacken", outerwear.titleView.getText() + " " + text(outerwear.subCategoriesView.getChildAt(0)));
        assertEquals(2, Realm.getDefaultInstance().where(Category.class).findAll().size());
        List<Category> categories = categories();
        TranslationTasks.translateCategories(categories, new DataStore.CategoriesCallback(categories, sink));
        result();
        assertEquals("Sommerhemden Leichte Hemden für warme Tage Oberbekleidung", categories.get(0).title + " " + categories.get(0).description + " " + categories.get(1).title);
        // With langShop on, titles come from the shop's LangShop data; the categories are parsed
        // again so the first pass's translations don't carry over.
        setting("app", "langShop", true);
        categories = categories();
        TranslationTasks.translateCategories(categories, new DataStore.CategoriesCallback(categories, sink));
        assertSame(categories, result());
        // Outerwear's LangShop title is empty.
        assertEquals("Sommerhemden Outerwear", categories.get(0).title + " " + categories.get(1).title);
    }

    @Test
    public void j18Page() throws Exception {
        Page page = from("{title: 'About us', body: News}", Page.class);
        TranslationTasks.translatePage(page, sink);
        result();
        assertEquals("Über uns Neuigkeiten", page.title + " " + page.body);
    }

    @Test
    public void j19FetchedProductOpensTranslated() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ShopLauncher.settle();
        // With no product in Realm, tapping the row has to fetch the product, and it must be
        // translated before it is stored, description included.
        Realm.getDefaultInstance().delete(Product.class);
        StartAndListTest.row(StartAndListTest.list(activity), 0).itemView.performClick();
        ShopLauncher.settle();
        assertEquals("[1] 0", StartAndListTest.opened(activity));
        assertEquals("Leinenhemd Größe S M Ein luftiges Leinenhemd.", names(stored(1)) + " " + stored(1).description);
    }

    @Test
    public void j20OrderLines() throws Exception {
        Storefront.OrderEdge order = new Storefront.OrderEdge(new JSONObject("{lineItems: [{title: 'Oxford Shirt', variant: {title: L}}, {title: 'Linen Shirt', variant: {title: Navy}}]}"));
        ArrayList<TranslationItem> items = new ArrayList<>(Arrays.asList(from("[{type: order, key: keyName, itemIndex: 1, text: 'Linen Shirt'},"
                + "{type: order, key: keyVariantType, itemIndex: 1, text: Navy}]", TranslationItem[].class)));
        TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), items, new OrderTranslationCallback(items, Arrays.asList(order), sink));
        result();
        List<Storefront.OrderLineItemEdge> lines = order.getNode().getLineItems().getEdges();
        assertEquals("Oxford Shirt Leinenhemd Marineblau", lines.get(0).getNode().get("title") + " " + lines.get(1).getNode().get("title") + " " + lines.get(1).getNode().getVariant().get("title"));
    }

    @Test
    public void j21ListIndicesAcrossProducts() throws Exception {
        // The item indices are positions in this list (0 and 1), not in the shop data (2 and 0),
        // so MergeListCallback must map each answer back by list position.
        List<Product> products = Arrays.asList(product(2), product(0));
        ArrayList<TranslationItem> items = TranslationHelper.buildProductItems(products.get(0), 0);
        items.addAll(TranslationHelper.buildProductItems(products.get(1), 1));
        TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), items, new MergeListCallback(items, products, sink));
        assertSame(products, result());
        assertEquals("Striped Tee Farbe Marineblau Rot", names(products.get(0)));
        assertEquals("Leinenhemd Größe S M", names(products.get(1)));
    }

    /** LangShop on (also with no matching category), auto-translate off, service down. */
    @Test
    public void originalsHandedOn() throws Exception {
        setting("app", "langShop", true);
        List<Category> categories = categories().subList(1, 3);
        TranslationTasks.translateCategories(categories, new DataStore.CategoriesCallback(categories, sink));
        assertSame(categories, result());
        assertEquals("Outerwear", categories.get(0).title);
        // Each round first resets langShop, then applies one blocker: LangShop, auto-translate
        // off, or a translate URL on port 1, which no server here listens on; the product must
        // still be saved with its original names.
        for (Object[] change : new Object[][]{{"langShop", true}, {"autoTranslate", false}, {"translateUrl", "http://127.0.0.1:1/translate"}}) {
            setting("app", "langShop", false);
            setting("app", (String) change[0], change[1]);
            List<Product> products = Arrays.asList(product(0));
            TranslationTasks.translateProducts(products, new DataStore.ProductsCallback(products, sink));
            assertSame(products, result());
            assertEquals("Linen Shirt Size S M", names(stored(1)));
            // Cleared so the next round checks what that round saved, not this one.
            Realm.getDefaultInstance().delete(Product.class);
        }
    }
}
