package app.model;

/** A category as the storefront delivers it to the category screen. */
public class ShopifyCategory extends Category {
}
