package com.shopify.buy3;

import java.io.File;

import kotlin.jvm.functions.Function1;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The graph client's configuration: httpClient the HTTP client, httpCache(..) its HTTP cache. */
public final class GraphClientBuilder {
    public OkHttpClient httpClient;
    public final HttpCacheConfig cache = new HttpCacheConfig();

    public void httpCache(File cacheDir, Function1 configure) {
        configure.invoke(cache);
        httpClient = httpClient.newBuilder().cache(new Cache(new File(cacheDir, "graph"), cache.maxSize)).build();
    }

    /** HTTP cache settings. */
    public static final class HttpCacheConfig {
        public long maxSize;
    }
}
