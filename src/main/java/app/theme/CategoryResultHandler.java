package app.theme;

import android.os.Handler;
import android.os.Looper;

import app.async.TaskRunnable;
import app.model.ShopifyCategory;

import com.belrito.base.fragment.BaseListFragment;
import com.google.gson.Gson;
import com.shopify.buy3.b_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Receives the category a BaseListFragment asked for and hands it to the fragment. */
public class CategoryResultHandler implements Function1<Object, Unit> {
    public final BaseListFragment fragment;

    public CategoryResultHandler(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    /** The asked-for node, or the first of the shop's categories. */
    @Override
    public Unit invoke(Object result) {
        if (result instanceof n8.b_2.b_3) {
            b_2.d8_2 data = (b_2.d8_2) ((n8.b_2.b_3) result).a.b;
            b_2.p_2 node = data.n() != null ? data.n()
                    : data.collections().isEmpty() ? null : data.collections().get(0);
            if (node != null) {
                ShopifyCategory category = new Gson().fromJson(node.toString(), ShopifyCategory.class);
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, category));
            }
        }
        return Unit.INSTANCE;
    }
}
