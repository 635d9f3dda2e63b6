package app.async;

import android.os.Handler;
import android.os.Looper;

import app.model.Customer;
import app.tasks.CallbackRunnable;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import kotlin.Unit;

/**
 * The session check: whether the saved customer token still names a customer, whose data is then
 * stored. A valid session is refreshed before onResult hears true.
 */
public class SessionListener {

    public void check() {
        BelritoApplication app = BelritoApplication.instance;
        String token = app.sharedPreferences.getString("accessToken", null);
        app.graphClient().queryGraph(b_2.c(app, query -> query.customer(token))).enqueue(result -> {
            b_2.w2_2 found = result instanceof n8.b_2.b_3 ? ((b_2.d8_2) ((n8.b_2.b_3) result).a.b).o() : null;
            if (found != null) {
                Customer customer = new Customer();
                customer.id = found.getId().a;
                customer.email = found.o();
                customer.firstName = found.p();
                customer.lastName = found.n();
                customer.phone = found.q();
                DataStore.saveItem(customer);
            }
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(found != null, this));
            return Unit.INSTANCE;
        });
    }

    /** A token that names no customer is dropped. */
    public void onResult(boolean valid) {
        if (!valid) BelritoApplication.instance.sharedPreferences.edit().remove("accessToken").apply();
    }
}
