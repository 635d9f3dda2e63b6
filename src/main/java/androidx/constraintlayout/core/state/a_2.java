package androidx.constraintlayout.core.state;

import com.shopify.buy3.b_2;

/** Kind 5: a product tab's content. */
public final class a_2 implements b_2.QueryDefinition {
    public final String tabId;

    public a_2(String tabId, int kind) {
        this.tabId = tabId;
    }

    @Override
    public void define(b_2.e8_2 query) {
        query.node("gid://shopify/Metaobject/" + tabId);
    }
}
