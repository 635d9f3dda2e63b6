/*
 * Builds the storefront query for one product when the request is constructed, wrapping the raw id
 * in a GraphId and passing the application instance.
 */
package requests;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import graphql.GraphId;

import queries.ProductQueryDefinition;

/** The storefront query for one product. */
public class ProductRequest {
    public final Storefront.QueryRootQuery query;

    public ProductRequest(String productId) {
        query = Storefront.query(BelritoApplication.instance, new ProductQueryDefinition(new GraphId(productId), 0));
    }
}
