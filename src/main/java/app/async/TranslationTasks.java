/*
 * Entry points that send products, blogs, categories or a page for translation. Each method checks
 * two configuration flags in order. When isLangShopEnabled is true, only categories are sent, to a
 * separate endpoint, and the other kinds fall straight back. When only auto-translate is enabled,
 * templates describing each text field are built and sent to the translate URL with a callback
 * that writes results back onto the given objects. With neither flag set, the callback is invoked
 * with false and an empty array.
 */
package app.async;

import android.text.TextUtils;

import app.core.ResultCallback;
import app.model.Blog;
import app.model.Category;
import app.model.Page;
import models.Product;
import app.translation.TranslationItem;

import com.belrito.BelritoApplication;
import com.belrito.base.util.IdHelper;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

public class TranslationTasks {

    public static void translateProducts(List<Product> products, ResultCallback callback) {

        // The callback must actually be a DataStore.ProductsCallback here, because both fallback
        // branches cast it to that type.
        if (app.model.AppConfig.isLangShopEnabled()) {

            ((DataStore.ProductsCallback) callback).onResult(false, new Object[]{});
        } else if (app.model.AppConfig.isAutoTranslateEnabled()){
            ArrayList<TranslationItem> templates = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                // Each product contributes its own templates tagged with its position i, which is
                // how the response is matched back to the right product.
                ArrayList<TranslationItem> transItem = TranslationHelper.buildProductItems(products.get(i), i);
                templates.addAll(transItem);
            }

            // The product list is passed through a double cast to List<Object>, and
            // MainThreadListsCallback handles the response on the main thread.
            TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), templates, new MainThreadListsCallback(templates, (List<Object>) (List<?>) products, callback));
        } else {
            ((DataStore.ProductsCallback) callback).onResult(false, new Object[]{});
        }
    }

    public static void translateBlogs(List<Blog> blogs, ResultCallback callback) {

        if (app.model.AppConfig.isLangShopEnabled()) {

            ((DataStore.BlogsCallback) callback).onResult(false, new Object[]{});
        } else if (app.model.AppConfig.isAutoTranslateEnabled()){
            ArrayList<TranslationItem> templates = new ArrayList<>();
            for (int i = 0; i < blogs.size(); i++) {
                Blog blog = blogs.get(i);
                // A blog adds one template per non-empty field, and index i ties each template to
                // its blog. For blogs [A with a name only, B with a name and a description], this
                // gives three templates with indexes 0, 1 and 1.
                ArrayList<TranslationItem> subList = new ArrayList<>();

                if (!TextUtils.isEmpty(blog.getName())) {
                    TranslationItem valueItem = new TranslationItem();
                    valueItem.index = i;
                    valueItem.key = "keyName";
                    valueItem.type = "blog";
                    valueItem.text = blog.getName();
                    subList.add(valueItem);
                }

                if (!TextUtils.isEmpty(blog.getDescription())) {
                    TranslationItem valueItem = new TranslationItem();
                    valueItem.index = i;
                    valueItem.key = "keyDesc";
                    valueItem.type = "blog";
                    valueItem.text = blog.getDescription();
                    subList.add(valueItem);
                }
                templates.addAll(subList);
            }

            TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), templates, new BlogTranslationCallback(templates, (List<Object>) (List<?>) blogs, callback));
        } else {
            ((DataStore.BlogsCallback) callback).onResult(false, new Object[]{});
        }
    }

    public static void translateCategories(List<Category> categories, ResultCallback callback) {

        long startTime;
        // Only translateCategories does real work when isLangShopEnabled is true; startTime is
        // recorded in this branch and handed to LangShopCategoryCallback.
        if (app.model.AppConfig.isLangShopEnabled()) {
            startTime = System.currentTimeMillis();

            // Only categories whose normalized id matches a LangShop category with a non-empty getTitle()
            // are sent.
            List<CategoryDto> mcats = BelritoApplication.instance.categoryDtos;
            // A null or empty DTO list leaves nothing to match against, so the callback gets false
            // at once.
            if (mcats != null && mcats.size() > 0) {
                ArrayList<Category> relCats = new ArrayList<>();
                // The break stops at the first matching DTO, so each category is added at most
                // once. The full categories list still goes to LangShopCategoryCallback together
                // with relCats.
                for (Category itemCat : categories) {
                    for (CategoryDto mCat : BelritoApplication.instance.categoryDtos) {
                        if (mCat.getTitle() != null && !TextUtils.isEmpty(mCat.getTitle().toString()) &&
                                IdHelper.normalize(mCat.getId()).equals(IdHelper.normalize(itemCat.getId()))) {
                            relCats.add(itemCat);
                            break;
                        }
                    }
                }

                ArrayList<TranslationItem> templates = TranslationHelper.buildCategoryItems(relCats);
                TranslationHelper.requestLangShopTranslations("https://api.langshop.app/translate", templates, new LangShopCategoryCallback(templates, relCats, categories, startTime, callback) );
            } else {
                ((DataStore.CategoriesCallback) callback).onResult(false, new Object[]{});
            }
        } else if (app.model.AppConfig.isAutoTranslateEnabled()) {
            // Without the LangShop flag every category is sent, and ListMergeCallback applies the
            // results to the original list.
            ArrayList<TranslationItem> templates = TranslationHelper.buildCategoryItems(categories);
            TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), templates, new ListMergeCallback(templates, (List<Object>) (List<?>) categories, callback));
        } else {
            ((DataStore.CategoriesCallback) callback).onResult(false, new Object[]{});
        }
    }

    public static void translatePage(Page page, ResultCallback callback) {

        // Both fallback branches cast callback to PageMainThreadCallback, so callers must pass
        // that type.
        if (app.model.AppConfig.isLangShopEnabled()) {

            ((PageMainThreadCallback) callback).onResult(false, new Object[]{});
        } else if (app.model.AppConfig.isAutoTranslateEnabled()){
            // Both page templates use index 0 because there is only one target object.
            ArrayList<TranslationItem> templates = new ArrayList<>();

                if (!TextUtils.isEmpty(page.getName())) {
                    TranslationItem valueItem = new TranslationItem();
                    valueItem.index = 0;
                    valueItem.key = "keyName";
                    valueItem.type = "page";
                    valueItem.text = page.getName();
                    templates.add(valueItem);
                }

                if (!TextUtils.isEmpty(page.getDescription())) {
                    TranslationItem valueItem = new TranslationItem();
                    valueItem.index = 0;
                    valueItem.key = "keyDesc";
                    valueItem.type = "page";
                    valueItem.text = page.getDescription();
                    templates.add(valueItem);
                }

            // When both fields are empty, the templates list is empty and is sent as is.
            TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), templates, new PageTranslationCallback(templates, page, callback));
        } else {
            ((PageMainThreadCallback) callback).onResult(false, new Object[]{});
        }
    }
}
