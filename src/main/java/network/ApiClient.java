/*
 * Sends a product request's query through the app's graph client and delivers the answer
 * asynchronously to the given product-detail callback.
 */
package network;

import callbacks.ProductDetailCallback;

import com.belrito.BelritoApplication;

import requests.ProductRequest;

public class ApiClient {

    public static void execute(ProductRequest request, ProductDetailCallback callback) {
        BelritoApplication.instance.graphClient().queryGraph(request.query).enqueue(callback);
    }
}
