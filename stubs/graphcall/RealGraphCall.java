package graphcall;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.b_2;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the storefront SDK's graph call: answers its query from the shop data and hands
 * the result to the callback on the main looper.
 */
public class RealGraphCall {
    public final b_2.e8_2 query;

    public RealGraphCall(b_2.e8_2 query) {
        this.query = query;
    }

    public void enqueue(Function1 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(execute()));
    }

    public n8.b_2 execute() {
        try {
            return new n8.b_2.b_3(new n8.b_2.a_3(false, b_2.answer(query)));
        } catch (Exception e) {
            return new n8.b_2.c_3(e);
        }
    }
}
