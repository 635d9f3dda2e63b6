/*
 * Asks the storefront for a single node, the metaobject whose global id is the fixed metaobject
 * prefix followed by the tab id.
 */
package queries;

import com.shopify.buy3.Storefront;

/** Kind 5: a product tab's content. */
public final class TabQueryDefinition implements Storefront.QueryDefinition {
    public final String tabId;

    public TabQueryDefinition(String tabId, int kind) {
        this.tabId = tabId;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.node("gid://shopify/Metaobject/" + tabId);
    }
}
