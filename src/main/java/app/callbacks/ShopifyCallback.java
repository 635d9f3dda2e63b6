/*
 * Builds a Kotlin one-argument function whose invoke does one of three jobs, fixed by the
 * constructor that built it. With an application target, it gives the GraphClientBuilder argument
 * an OkHttp client with one-minute timeouts and an HTTP cache in the application's cache
 * directory. With a ShopResultListener, it turns a node query result into onResult(false) or
 * onResult(true, id, title). With a ShopRequestHandler, it saves a freshly fetched shop to
 * StorefrontCache and then calls onComplete. Both fields are final and set together, and every
 * branch returns Unit.INSTANCE.
 */
package app.callbacks;

import app.async.ShopRequestHandler;
import app.listeners.ShopResultListener;

import com.belrito.BelritoApplication;
import com.belrito.base.util.StorefrontCache;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClientBuilder;
import com.shopify.buy3.Storefront;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

// Runs one of several callbacks, chosen by type, on the object passed to invoke.
public final class ShopifyCallback implements Function1 {
    /**
     * Holds 0, 1 or 2, set by the constructors; any value other than 0 or 1 goes to invoke's
     * default branch, which serves type 2.
     */
    public final int type;
    /**
     * Kept as Object and cast in invoke to the class that the paired constructor accepted.
     */
    public final Object target;

    @Override
    public final Object invoke(Object object) {
        switch (this.type) {
            case 0: {
                BelritoApplication application = (BelritoApplication) this.target;
                Objects.requireNonNull(application);
                GraphClientBuilder clientConfig = (GraphClientBuilder) object;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.MINUTES;
                builder.connectTimeout(1L, timeUnit);
                builder.readTimeout(1L, timeUnit);
                builder.writeTimeout(1L, timeUnit);
                // The client is built from a builder whose three timeouts are one minute each, and
                // it is assigned before the cache is configured on the same builder.
                clientConfig.httpClient = new OkHttpClient(builder);
                clientConfig.httpCache(application.getCacheDir(), CacheConfigurator.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                ShopResultListener listener = (ShopResultListener) this.target;
                GraphCallResult result = (GraphCallResult) object;
                if (result instanceof GraphCallResult.Success) {
                    GraphCallResult.Success success = (GraphCallResult.Success) result;
                    // A failed call, a success without data, and data without a node all end in
                    // onResult(false), so the listener hears exactly one outcome per result.
                    if (success.response.data == null || ((Storefront.QueryRoot) success.response.data).getNode() == null) {
                        listener.onResult(false);
                        return Unit.INSTANCE;
                    }
                    Storefront.Node item = ((Storefront.QueryRoot) success.response.data).getNode();
                    // Passes the node ID's raw value and the node's "title" field, which is read
                    // by name and cast to String.
                    listener.onResult(true, item.getId().value, (String) item.get("title"));
                    return Unit.INSTANCE;
                }
                listener.onResult(false);
                return Unit.INSTANCE;
            }
            default: {
                ShopRequestHandler handler = (ShopRequestHandler) this.target;
                GraphCallResult result = (GraphCallResult) object;
                // A null handler throws here before the result is examined, so nothing is cached
                // for it.
                Objects.requireNonNull(handler);
                if (result instanceof GraphCallResult.Success) {
                    GraphCallResult.Success success = (GraphCallResult.Success) result;
                    // Caches only when fromCache is false and the data and item are present.
                    // onComplete runs on both branches, so the handler always finishes, even when
                    // nothing is cached.
                    if (!success.response.fromCache && success.response.data != null && ((Storefront.QueryRoot) success.response.data).getShop() != null) {
                        // Stores the shop in the application's database through StorefrontCache; a
                        // response served from cache is not written back.
                        StorefrontCache.getInstance().save(BelritoApplication.instance.database,
                                ((Storefront.QueryRoot) success.response.data).getShop());
                    }
                    handler.onComplete();
                    return Unit.INSTANCE;
                } else {
                    handler.onComplete();
                    return Unit.INSTANCE;
                }
            }
        }
    }

    public ShopifyCallback(ShopResultListener target) {
        this.type = 1;
        this.target = target;
    }

    public ShopifyCallback(BelritoApplication target) {
        this.type = 0;
        this.target = target;
    }

    public ShopifyCallback(ShopRequestHandler target) {
        this.type = 2;
        this.target = target;
    }
}
