package models;

/** Extra product details of the detail screen. */
public class ProductExtra {
}
