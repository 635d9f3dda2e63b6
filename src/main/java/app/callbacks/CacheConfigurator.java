/*
 * A Kotlin function object that caps the storefront client's HTTP cache at 10 × 1024 × 1024 =
 * 10,485,760 bytes. One shared INSTANCE serves every caller.
 */
package app.callbacks;

import com.shopify.buy3.GraphClientBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Sizes the storefront client's HTTP cache. */
public final class CacheConfigurator implements Function1 {
    public static final CacheConfigurator INSTANCE = new CacheConfigurator();

    @Override
    public Object invoke(Object cache) {
        ((GraphClientBuilder.HttpCacheConfig) cache).maxSize = 10L * 1024 * 1024;
        return Unit.INSTANCE;
    }
}
