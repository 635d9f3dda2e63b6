/*
 * getName and getDescription map onto title and body, giving pages the same accessors as Category
 * and Blog.
 */
package app.model;

/** A shop page: its title and HTML body. */
public class Page extends StoredItem {
    public String title, body;

    public String getName() { return title; }
    public void setName(String name) { title = name; }
    public String getDescription() { return body; }
    public void setDescription(String description) { body = description; }
}
