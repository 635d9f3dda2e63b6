package androidx.constraintlayout.core.state;

import com.shopify.buy3.b_2;

/** Asks for a product tab's content (kind 5) by the tab id its tag names. */
public final class a_2 implements b_2.QueryDefinition {
    public final String tabId;
    public final int kind;

    public a_2(String tabId, int kind) {
        this.tabId = tabId;
        this.kind = kind;
    }

    @Override
    public void define(b_2.e8_2 query) {
        query.node("gid://shopify/Metaobject/" + tabId);
    }
}
