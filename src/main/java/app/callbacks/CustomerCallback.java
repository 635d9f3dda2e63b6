/*
 * Builds a Kotlin one-argument function whose invoke does one of three jobs, fixed by the
 * constructor that built it. With an application target, it gives the GraphClientBuilder it
 * receives an OkHttp client and an HTTP cache. With a query target, it takes that query's
 * GraphCallResult and either saves the returned customer through CustomerUtils or reports the
 * failure to ErrorReporter. With a ShopRequestHandler, it stores a freshly fetched shop in
 * StorefrontCache and then calls onComplete. The type and target fields are final and set
 * together, and invoke casts both the target and its argument without checking them.
 */
package app.callbacks;

import app.async.ShopRequestHandler;
import app.core.ErrorReporter;

import com.belrito.BelritoApplication;
import com.belrito.base.util.CustomerUtils;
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
public final class CustomerCallback implements Function1 {
    /**
     * Holds 0, 1 or 2, set by the constructors; invoke sends any value other than 0 or 1 to its
     * default branch, which is where type 2 lands.
     */
    public final int type;
    /**
     * Kept as Object; invoke casts it back to the class that its paired constructor took, so the
     * two fields must always match.
     */
    public final Object target;

    @Override
    public final Object invoke(Object object) {
        switch (this.type) {
            case 0: {
                BelritoApplication application = (BelritoApplication) this.target;
                // A callback built with a null application fails here with NullPointerException
                // before the builder is touched.
                Objects.requireNonNull(application);
                GraphClientBuilder clientConfig = (GraphClientBuilder) object;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.MINUTES;
                // Connect, read and write timeouts are one minute each, set on the builder before
                // the client is built from it and stored in the builder's httpClient field.
                builder.connectTimeout(1L, timeUnit);
                builder.readTimeout(1L, timeUnit);
                builder.writeTimeout(1L, timeUnit);
                clientConfig.httpClient = new OkHttpClient(builder);
                // The HTTP cache lives in the application's cache directory, with
                // CacheConfigurator.INSTANCE passed along as its configuration function.
                clientConfig.httpCache(application.getCacheDir(), CacheConfigurator.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                Storefront.QueryRootQuery query = (Storefront.QueryRootQuery) this.target;
                GraphCallResult result = (GraphCallResult) object;
                if (result instanceof GraphCallResult.Success) {
                    GraphCallResult.Success success = (GraphCallResult.Success) result;
                    // A success that has no data, or data with no customer, is reported exactly
                    // like a failed call, and nothing is saved.
                    if (success.response.data == null || ((Storefront.QueryRoot) success.response.data).getCustomer() == null) {
                        ErrorReporter.report(query, result, "Shopify", "getAndUpdateCustomerInfo", null);
                        return Unit.INSTANCE;
                    }
                    Storefront.Customer customer = ((Storefront.QueryRoot) success.response.data).getCustomer();
                    // Saves the raw ID value together with the email, first and last name and
                    // phone; this path reports nothing.
                    CustomerUtils.saveCustomer(customer.getId().value, customer.getEmail(), customer.getFirstName(), customer.getLastName(), customer.getPhone());
                    return Unit.INSTANCE;
                }
                // Every result that is not a Success reaches this report, with the original query
                // attached.
                ErrorReporter.report(query, result, "Shopify", "getAndUpdateCustomerInfo", null);
                return Unit.INSTANCE;
            }
            default: {
                ShopRequestHandler handler = (ShopRequestHandler) this.target;
                GraphCallResult result = (GraphCallResult) object;
                // A null handler throws here, before the result is examined, so no shop is cached
                // for it.
                Objects.requireNonNull(handler);
                if (result instanceof GraphCallResult.Success) {
                    GraphCallResult.Success success = (GraphCallResult.Success) result;
                    // Caches only when fromCache is false and the data and item are present.
                    // onComplete runs on both branches, so the handler is always released.
                    if (!success.response.fromCache && success.response.data != null && ((Storefront.QueryRoot) success.response.data).getShop() != null) {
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

    public CustomerCallback(BelritoApplication target) {
        this.type = 0;
        this.target = target;
    }

    public CustomerCallback(Storefront.QueryRootQuery target) {
        this.type = 1;
        this.target = target;
    }

    public CustomerCallback(ShopRequestHandler target) {
        this.type = 2;
        this.target = target;
    }
}
