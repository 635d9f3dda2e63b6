package app.async;

import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackRunnable;

import com.belrito.BelritoApplication;
import com.belrito.base.util.CustomerUtils;
import com.shopify.buy3.b_2;

import kotlin.Unit;

/** The session check: whether the saved token still names a customer, who is then stored. */
public class SessionListener {

    public void check() {
        BelritoApplication app = BelritoApplication.instance;
        String token = app.sharedPreferences.getString("customerAccessToken", null);
        app.graphClient().queryGraph(b_2.c(app, query -> query.customer(token))).enqueue(result -> {
            b_2.w2_2 customer = result instanceof n8.b_2.b_3 ? ((b_2.d8_2) ((n8.b_2.b_3) result).a.b).o() : null;
            if (customer != null) {
                CustomerUtils.saveCustomer(customer.getId().a, customer.o(), customer.p(), customer.n(), customer.q());
            }
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(customer != null, this));
            return Unit.INSTANCE;
        });
    }

    public void onResult(boolean valid) {
    }
}
