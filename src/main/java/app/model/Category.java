/*
 * Keeps title and description behind the name and description accessors that TranslationHelper
 * uses. children starts as an empty list, and getId exposes the inherited id.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/** A product category (a storefront collection) with its sub-categories. */
public class Category extends StoredItem {
    public String title, description;
    public List<Category> children = new ArrayList<>();

    public String getId() { return id; }
    public String getName() { return title; }
    public void setName(String name) { title = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
