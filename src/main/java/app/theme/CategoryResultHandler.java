/*
 * Handles the answer to a category query and hands the result to the fragment. On success it takes
 * the requested node or, when no node came back, the first collection, and parses it with Gson
 * into a ShopifyCategory. That category and its children are then translated and stored. Once they
 * are stored, a TaskRunnable carrying the fragment and the stored parent category is posted to the
 * main looper, so the fragment is touched on the main thread.
 */
package app.theme;

import android.os.Handler;
import android.os.Looper;

import app.async.DataStore;
import app.async.TaskRunnable;
import app.async.TranslationTasks;
import app.model.Category;
import app.model.ShopifyCategory;

import com.belrito.base.fragment.BaseListFragment;
import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the category a BaseListFragment asked for; the category with its sub-categories is
 * translated and stored, then handed to the fragment.
 */
public class CategoryResultHandler implements Function1<Object, Unit> {
    public final BaseListFragment fragment;

    public CategoryResultHandler(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    /** The asked-for node, or the first of the shop's categories. */
    @Override
    public Unit invoke(Object result) {
        // Failures and any other result type are ignored, so the fragment gets nothing.
        if (result instanceof GraphCallResult.Success) {
            Storefront.QueryRoot data = (Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data;
            // With no node asked for, the first collection is used; an empty collection list gives
            // null and the handler does nothing.
            Storefront.Node node = data.getNode() != null ? data.getNode()
                    : data.collections().isEmpty() ? null : data.collections().get(0);
            if (node != null) {
                // Parses the node's string form, so its fields must line up with ShopifyCategory
                // for the parse to fill them.
                ShopifyCategory category = new Gson().fromJson(node.toString(), ShopifyCategory.class);
                List<Category> categories = new ArrayList<>(category.children);
                // The parent is placed first, so stored[0].get(0) below is the parent category and
                // not one of its children.
                categories.add(0, category);
                TranslationTasks.translateCategories(categories, new DataStore.CategoriesCallback(categories, (success, stored) ->
                        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, (ShopifyCategory) ((List<?>) stored[0]).get(0)))));
            }
        }
        return Unit.INSTANCE;
    }
}
