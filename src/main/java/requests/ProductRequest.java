package requests;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import graphql.GraphId;

import queries.ProductQueryDefinition;

/** The storefront query for one product. */
public class ProductRequest {
    public final b_2.e8_2 query;

    public ProductRequest(String productId) {
        query = b_2.c(BelritoApplication.instance, new ProductQueryDefinition(new GraphId(productId), 0));
    }
}
