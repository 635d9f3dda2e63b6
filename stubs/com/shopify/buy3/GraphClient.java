package com.shopify.buy3;

import graphcall.RealGraphCall;

import kotlin.jvm.functions.Function1;

/** Stand-in for the storefront SDK's graph client, configured through GraphClientBuilder. */
public class GraphClient {
    public final GraphClientBuilder config = new GraphClientBuilder();

    public GraphClient(Function1 configure) {
        configure.invoke(config);
    }

    public RealGraphCall queryGraph(Storefront.QueryRootQuery query) {
        return new RealGraphCall(query);
    }
}
