package app.async;

import android.content.Context;

import app.core.ResultCallback;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import kotlin.Unit;

public class BasketRequest {
    public final Context context;

    public BasketRequest(Context context) {
        this.context = context;
    }

    public void execute(ResultCallback callback) {
        BelritoApplication.instance.graphClient().queryGraph(b_2.c(context, query -> query.cart())).enqueue(result -> {
            if (result instanceof n8.b_2.b_3) callback.onResult(true, ((b_2.d8_2) ((n8.b_2.b_3) result).a.b).cart());
            else callback.onResult(false);
            return Unit.INSTANCE;
        });
    }
}
