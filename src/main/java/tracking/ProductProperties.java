/*
 * Copies a product's id, title, vendor and price at construction, giving a plain snapshot that
 * Gson can serialise.
 */
package tracking;

import models.Product;

public class ProductProperties {
    public final String id, title, vendor;
    public final Double price;

    public ProductProperties(Product product) {
        id = product.id();
        title = product.title();
        vendor = product.vendor();
        price = product.price();
    }
}
