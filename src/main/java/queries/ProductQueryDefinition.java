/*
 * Fills in a storefront root query for one product id; any kind other than 2 asks for the node
 * itself.
 */
package queries;

import com.shopify.buy3.Storefront;

import graphql.GraphId;

/** Asks for a product by id (kind 0) or for its recommended products (kind 2). */
public class ProductQueryDefinition implements Storefront.QueryDefinition {
    public final GraphId id;
    public final int kind;

    public ProductQueryDefinition(GraphId id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        if (kind == 2) query.productRecommendations(id.value);
        else query.node(id.value);
    }
}
