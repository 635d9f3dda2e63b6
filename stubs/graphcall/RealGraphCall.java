package graphcall;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the storefront SDK's graph call: answers its query from the shop data and hands
 * the result to the callback on the main looper.
 */
public class RealGraphCall {
    public final Storefront.QueryRootQuery query;

    public RealGraphCall(Storefront.QueryRootQuery query) {
        this.query = query;
    }

    public void enqueue(Function1 callback) {
        // Answered from local data and always posted to the main looper; the SDK's call goes over
        // HTTP.
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(execute()));
    }

    public GraphCallResult execute() {
        try {
            return new GraphCallResult.Success(new GraphCallResult.Response(false, Storefront.answer(query)));
        } catch (Exception e) {
            return new GraphCallResult.Failure(e);
        }
    }
}
