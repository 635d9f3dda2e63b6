package app;

import android.widget.TextView;

import app.async.DataStore;
import app.async.MergeListCallback;
import app.async.OrderTranslationCallback;
import app.async.ProductTranslationCallback;
import app.async.TranslationHelper;
import app.async.TranslationTasks;
import app.core.ResultCallback;
import app.model.Blog;
import app.model.Category;
import app.model.Page;
import app.translation.TranslationItem;

import com.belrito.base.activity.CategoryActivity;
import com.google.gson.Gson;
import com.shopify.buy3.b_2;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.Product;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import storage.RealmQueries;
import translate.TranslationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** J15-J21 against the translation stand-in, which translates through the shop data's glossary. */
public class TranslationTest extends AppTest {
    volatile Object[] got;
    final ResultCallback sink = (success, data) -> got = data;

    @Before
    public void autoTranslate() throws Exception {
        TranslationServer.start();
        setting("app", "autoTranslate", true);
    }

    Object result() throws Exception {
        for (int i = 0; got == null && i < 500; i++) {
            idle();
            Thread.sleep(10);
        }
        Object result = got[0];
        got = null;
        return result;
    }

    static Product product(int i) throws Exception {
        return Product.from(new b_2.p_2(data().getJSONArray("products").getJSONObject(i)));
    }

    static Category category(int i) throws Exception {
        return new Gson().fromJson(data().getJSONArray("collections").getString(i), Category.class);
    }

    static Product stored(String n) {
        return RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/" + n);
    }

    @Test
    public void j15ProductsTranslatedSavedAndShown() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ShopLauncher.settle();
        assertEquals("Leinenhemd", ((TextView) activity.findViewById(R.id.itemTitleTv)).getText().toString());
        assertEquals("Ein luftiges Leinenhemd.", stored("1").description);
        assertEquals("Größe", stored("1").options.get(0).name);
        assertEquals("Farbe", stored("3").options.get(0).name);
        assertEquals("Rot", stored("3").options.get(0).values.get(1).name);
        assertEquals("M", stored("1").options.get(0).values.get(1).name);
    }

    @Test
    public void j16Blogs() throws Exception {
        Blog news = new Blog(), about = new Blog();
        news.id = "1";
        news.title = "News";
        news.description = "";
        about.id = "2";
        about.title = "About us";
        about.description = "News";
        List<Blog> blogs = Arrays.asList(news, about);
        TranslationTasks.translateBlogs(blogs, new DataStore.BlogsCallback(blogs, sink));
        assertSame(blogs, result());
        assertEquals("Neuigkeiten ", news.title + " " + news.description);
        assertEquals("Über uns Neuigkeiten", about.title + " " + about.description);
        assertEquals(2, Realm.getDefaultInstance().where(Blog.class).findAll().size());
    }

    @Test
    public void j17Categories() throws Exception {
        List<Category> categories = Arrays.asList(category(0), category(1), category(2));
        TranslationTasks.translateCategories(categories, new DataStore.CategoriesCallback(categories, sink));
        result();
        assertEquals("Sommerhemden Leichte Hemden für warme Tage", categories.get(0).title + " " + categories.get(0).description);
        assertEquals("Oberbekleidung", categories.get(1).title);
        setting("app", "langShop", true);
        categories = Arrays.asList(category(0), category(1), category(2));
        TranslationTasks.translateCategories(categories, new DataStore.CategoriesCallback(categories, sink));
        assertSame(categories, result());
        // Outerwear's LangShop category has no title: only Summer Shirts is sent.
        assertEquals("Sommerhemden Outerwear Rain Jackets", categories.get(0).title + " " + categories.get(1).title + " " + categories.get(2).title);
        assertEquals(3, Realm.getDefaultInstance().where(Category.class).findAll().size());
    }

    @Test
    public void j18Page() throws Exception {
        Page page = new Page();
        page.title = "About us";
        page.body = "News";
        TranslationTasks.translatePage(page, sink);
        assertSame(page, result());
        assertEquals("Über uns Neuigkeiten", page.title + " " + page.body);
    }

    @Test
    public void j19OneProduct() throws Exception {
        Product linen = product(0);
        ArrayList<TranslationItem> items = TranslationHelper.buildProductItems(linen, 0);
        TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), items, new ProductTranslationCallback(items, linen, sink));
        assertSame(linen, result());
        assertEquals("Leinenhemd Größe S", linen.title + " " + linen.options.get(0).name + " " + linen.options.get(0).values.get(0).name);
    }

    @Test
    public void j20OrderLines() throws Exception {
        b_2.n6_2 order = new b_2.n6_2(new JSONObject("{lineItems: [{title: 'Oxford Shirt', variant: {title: 'L'}}, {title: 'Linen Shirt', variant: {title: 'Navy'}}]}"));
        List<b_2.s6_2> lines = order.n().p().n();
        ArrayList<TranslationItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TranslationItem item = new TranslationItem();
            item.type = "order";
            item.key = i % 2 == 0 ? "keyName" : "keyVariantType";
            item.itemIndex = i / 2;
            item.text = (String) (i % 2 == 0 ? lines.get(i / 2).n() : lines.get(i / 2).n().q()).e("title");
            items.add(item);
        }
        TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), items, new OrderTranslationCallback(items, Arrays.asList(order), sink));
        result();
        assertEquals("Oxford Shirt L", lines.get(0).n().e("title") + " " + lines.get(0).n().q().e("title"));
        assertEquals("Leinenhemd Marineblau", lines.get(1).n().e("title") + " " + lines.get(1).n().q().e("title"));
    }

    @Test
    public void j21ListAcrossProducts() throws Exception {
        List<Product> products = Arrays.asList(product(2), product(0));
        ArrayList<TranslationItem> items = new ArrayList<>();
        items.addAll(TranslationHelper.buildProductItems(products.get(0), 0));
        items.addAll(TranslationHelper.buildProductItems(products.get(1), 1));
        TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), items, new MergeListCallback(items, products, sink));
        assertSame(products, result());
        assertEquals("Striped Tee Farbe Marineblau Rot", products.get(0).title + " " + products.get(0).options.get(0).name + " "
                + products.get(0).options.get(0).values.get(0).name + " " + products.get(0).options.get(0).values.get(1).name);
        assertEquals("Leinenhemd Größe M", products.get(1).title + " " + products.get(1).options.get(0).name + " " + products.get(1).options.get(0).values.get(1).name);
    }

    /** LangShop on (also with no matching category), auto-translate off, service down: originals saved and handed on. */
    @Test
    public void originalsHandedOn() throws Exception {
        setting("app", "langShop", true);
        List<Category> categories = Arrays.asList(category(1), category(2));
        TranslationTasks.translateCategories(categories, new DataStore.CategoriesCallback(categories, sink));
        assertSame(categories, result());
        assertEquals("Outerwear", categories.get(0).title);
        for (Object[] change : new Object[][]{{"langShop", true}, {"autoTranslate", false}, {"translateUrl", "http://127.0.0.1:1/translate"}}) {
            setting("app", "langShop", false);
            setting("app", (String) change[0], change[1]);
            List<Product> products = Arrays.asList(product(0));
            TranslationTasks.translateProducts(products, new DataStore.ProductsCallback(products, sink));
            assertSame(products, result());
            assertEquals("Linen Shirt Size", stored("1").title + " " + stored("1").options.get(0).name);
            Realm.getDefaultInstance().deleteAll();
        }
    }
}
