/*
 * A single Runnable type whose constructors pick one of five jobs by setting kind and storing two
 * untyped values in first and second. Kind 0 shows an info alert for an AlertData. Kinds 1 to 3
 * save a product, a page or a category list and report it to a callback, and kind 4 updates a
 * category handler's fragment with a new category. run casts first and second back according to
 * kind, so the fields must always be set together through the matching constructor.
 */
package app.async;

import android.content.Context;
import android.view.View;

import app.core.ResultCallback;
import app.model.AlertData;
import app.model.Page;
import models.Product;
import app.model.ShopifyCategory;
import app.theme.CategoryResultHandler;

import com.belrito.base.util.BelritoAlertDialogBuilder;

import listeners.DismissClickListener;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {

    /**
     * Set only by the constructors: 0 alert, 1 product, 2 page, 3 category list, 4 category
     * handler.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            {
                // The title and button text are upper-cased string resources, and the icon and
                // button colour come from the info alert resources.
                final BelritoAlertDialogBuilder alertDialogBuilder =
                        new BelritoAlertDialogBuilder(((Context) this.first), ((Context) this.first).getString(app.R.string.alert_title_info).toUpperCase(), ((AlertData) this.second).getMessage(), null, null, app.R.drawable.alert_info, -1);
                alertDialogBuilder.show();
                // The button is configured after show(); pressing it dismisses the dialog through
                // DismissClickListener.
                alertDialogBuilder.getButton().setText(((Context) this.first).getString(app.R.string.button_title_ok).toUpperCase());
                alertDialogBuilder.getButton().setBackgroundColor(((Context) this.first).getResources().getColor(app.R.color.alert_info));
                alertDialogBuilder.getButton().setOnClickListener(new DismissClickListener(alertDialogBuilder));
                alertDialogBuilder.getButton().setVisibility(View.VISIBLE);
                break;
            }
            case 1:
            {
                // Each save kind stores the value through DataStore before invoking the callback
                // and always reports true.
                DataStore.saveProduct((Product) this.first);
                ((ResultCallback) this.second).onResult(true, ((Product) this.first));
                break;
            }
            case 2:
            {
                DataStore.savePage((Page) this.first);
                ((ResultCallback) this.second).onResult(true, ((Page) this.first));
                break;
            }
            case 3:
            {
                DataStore.saveCategoryList((ArrayList) this.first);
                ((ResultCallback) this.second).onResult(true, ((ArrayList) this.first));
                break;
            }
            default:
            {
                ((CategoryResultHandler) this.first).fragment.category = ((ShopifyCategory) this.second);
                // The new category is already stored on the fragment at this point. When products
                // should load, paging restarts at page 1 and loadProducts runs with the fragment's
                // current sortOption and true; otherwise sub-categories are shown, and the title
                // is updated in both cases.
                if (((CategoryResultHandler) this.first).fragment.shouldLoadProducts())
                {
                    ((CategoryResultHandler) this.first).fragment.page = 1;
                    ((CategoryResultHandler) this.first).fragment.loadProducts(((CategoryResultHandler) this.first).fragment.sortOption, true);
                } else
                {
                    ((CategoryResultHandler) this.first).fragment.showSubCategories();
                }
                ((CategoryResultHandler) this.first).fragment.updateTitle();
            }
        }
    }

    /**
     * first holds the Context and second the AlertData, the order case 0 relies on.
     */
    public TaskRunnable(Context context, AlertData alertData) {
        this.kind = 0;
        this.first = context;
        this.second = alertData;
    }

    public TaskRunnable(Product product, ResultCallback callback) {
        this.kind = 1;
        this.first = product;
        this.second = callback;
    }

    public TaskRunnable(Page page, ResultCallback callback) {
        this.kind = 2;
        this.first = page;
        this.second = callback;
    }

    public TaskRunnable(ArrayList categories, ResultCallback callback) {
        this.kind = 3;
        this.first = categories;
        this.second = callback;
    }

    /**
     * Any kind outside 0 to 3 reaches the default branch; this constructor uses kind 4 for it.
     */
    public TaskRunnable(CategoryResultHandler categoryView, ShopifyCategory shopifyCategory) {
        this.kind = 4;
        this.first = categoryView;
        this.second = shopifyCategory;
    }
}
