package n8;

import com.shopify.buy3.Storefront;

import graphcall.RealGraphCall;

import java.io.File;

import kotlin.jvm.functions.Function1;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** Stand-in for the storefront SDK's graph client, configured through a_2. */
public class c_2 {
    public final a_2 config = new a_2();

    public c_2(Function1 configure) {
        configure.invoke(config);
    }

    public RealGraphCall queryGraph(Storefront.QueryRootQuery query) {
        return new RealGraphCall(query);
    }

    /** The client's configuration: d the HTTP client, a(..) its HTTP cache. */
    public static final class a_2 {
        public OkHttpClient d;
        public final a_3 cache = new a_3();

        public void a(File cacheDir, Function1 configure) {
            configure.invoke(cache);
            d = d.newBuilder().cache(new Cache(new File(cacheDir, "graph"), cache.maxSize)).build();
        }
    }

    /** HTTP cache settings. */
    public static final class a_3 {
        public long maxSize;
    }
}
