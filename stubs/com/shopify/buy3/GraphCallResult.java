package com.shopify.buy3;

/** Stand-in for the storefront SDK's graph call result: Success or Failure. */
public abstract class GraphCallResult {

    /** A response: fromCache is true when it came from the cache, data the data. */
    public static final class Response {
        public final boolean fromCache;
        public final Object data;

        public Response(boolean fromCache, Object data) {
            this.fromCache = fromCache;
            this.data = data;
        }
    }

    public static final class Success extends GraphCallResult {
        public final Response response;

        public Success(Response response) {
            this.response = response;
        }
    }

    public static final class Failure extends GraphCallResult {
        /**
         * Any Exception here; the SDK's Failure carries a GraphError.
         */
        public final Exception error;

        public Failure(Exception error) {
            this.error = error;
        }
    }
}
