/*
 * Draws a product's description and extra tabs once their pages are stored locally, or, in its
 * second form, stands in front of another instance as a gate. Built with the views, onLoaded first
 * checks the product is still the one on screen, then draws the description tabs and adds one tab
 * per configured page and per tab tag whose content is found in the local store.
 * TabMetafieldCallback sets the other shared flag, so whichever side finishes second triggers the
 * drawing.
 */
package helpers;

import android.webkit.WebView;
import android.widget.LinearLayout;

import app.model.Page;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import io.realm.Realm;

import kotlin.jvm.internal.Ref;

import models.Product;
import models.ThemeConfig;

import storage.RealmQueries;

/** Shows the product's tabs; built with the loaded flags, it marks the pages loaded and tells listener once both are. */
public class TabContentListener {
    public Theme2ProductDetailActivity activity;
    public Product product;
    public WebView description;
    public LinearLayout tabs;
    public Ref.BooleanRef pagesLoaded, metafieldsLoaded;
    public TabContentListener listener;

    public TabContentListener(Theme2ProductDetailActivity activity, Product product, WebView description, LinearLayout tabs) {
        this.activity = activity;
        this.product = product;
        this.description = description;
        this.tabs = tabs;
    }

    public TabContentListener(Theme2ProductDetailActivity activity, Ref.BooleanRef pagesLoaded,
                              Ref.BooleanRef metafieldsLoaded, TabContentListener listener) {
        this.activity = activity;
        this.pagesLoaded = pagesLoaded;
        this.metafieldsLoaded = metafieldsLoaded;
        this.listener = listener;
    }

    public void onLoaded(boolean loaded) {
        // Only the gate form has listener set, and its two flags must then be non-null; the loaded
        // argument is not read in either form.
        if (listener != null) {
            pagesLoaded.element = true;
            if (metafieldsLoaded.element) {
                listener.onLoaded(true);
            }
            return;
        }
        // Pages that arrive after the user has moved to another product are not shown on its page.
        if (!product.id().equals(activity.currentProduct.id())) {
            return;
        }
        activity.showDescriptionTabs(product, description, tabs);
        ThemeConfig.TabConfig config = RealmQueries.themeConfig(Realm.getDefaultInstance()).productTabConfig();
        // Without a tab configuration no configured tabs are added, but the tag tabs below still
        // are.
        for (ThemeConfig.Tab tab : config == null ? new java.util.ArrayList<ThemeConfig.Tab>() : config.tabs()) {
            if ("PAGEID".equals(tab.type())) {
                // The numeric page id becomes the page's global id for the local lookup; a page
                // that was never stored gives null and addTab skips it.
                addTab(RealmQueries.findPage("gid://shopify/Page/" + tab.source().pageId()));
            } else if ("PAGEREF_METAFIELD".equals(tab.type())) {
                // The activity reads the page id from the product metafield named by namespace and
                // key; if no stored page matches, no tab is added.
                addTab(RealmQueries.findPage(activity.pageIdFromMetafield(product, tab.source().namespace(), tab.source().key())));
            }
        }
        for (String tag : product.tags()) {
            if (tag.contains("__tab") && tag.contains(":")) {
                // A tag such as size__tab:chart gives the lookup key chart; with several colons
                // only the text between the first and second is used.
                addTab(RealmQueries.findTabContent(tag.split(":")[1]));
            }
        }
    }

    void addTab(Page page) {
        if (page != null) {
            // Each tab gets its own new WebView built on the activity.
            activity.addTab(tabs, page.title, page.body, new WebView(activity));
        }
    }
}
