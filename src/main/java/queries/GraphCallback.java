/*
 * Adapts a Kotlin callback for a graph call to TabMetafieldCallback by casting the result to
 * GraphCallResult.
 */
package queries;

import com.shopify.buy3.GraphCallResult;

import helpers.TabMetafieldCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GraphCallback implements Function1<Object, Unit> {
    public final TabMetafieldCallback callback;

    public GraphCallback(TabMetafieldCallback callback, int kind) {
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object result) {
        // A result of any other type makes the cast throw.
        callback.onResult((GraphCallResult) result);
        return Unit.INSTANCE;
    }
}
