package callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.async.DataStore;

import com.belrito.base.util.CommonUtils;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;
import com.shopify.buy3.b_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import models.Product;

/**
 * Receives a product fetched for a grid row: dismisses the loading dialog, stores the product
 * and opens the detail screen on the row's list and position.
 */
public class ProductDetailCallback implements Function1<Object, Unit> {
    public final Theme2ItemListAdapter.ItemListHolder holder;
    public final AlertDialog dialog;

    public ProductDetailCallback(Theme2ItemListAdapter.ItemListHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Object result) {
        dialog.dismiss();
        if (!(result instanceof n8.b_2.b_3)) return Unit.INSTANCE;
        b_2.p_2 node = ((b_2.d8_2) ((n8.b_2.b_3) result).a.b).n();
        if (node == null) return Unit.INSTANCE;
        DataStore.saveProduct(Product.from(node));
        Theme2ItemListAdapter adapter = (Theme2ItemListAdapter) holder.getBindingAdapter();
        String[] ids = new String[adapter.products.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = adapter.products.get(i).getId();
        }
        Context context = holder.itemView.getContext();
        context.startActivity(new Intent(context, CommonUtils.getActivityClass("productDetail", true))
                .putExtra("productIdList", ids)
                .putExtra("position", holder.position));
        return Unit.INSTANCE;
    }
}
