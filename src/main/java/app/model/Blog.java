/*
 * getName and setName map onto title and getDescription onto description, matching the accessors
 * of Category and Page.
 */
package app.model;

/** A blog: its title and description. */
public class Blog extends StoredItem {
    public String title, description;

    public String getName() { return title; }
    public void setName(String name) { title = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
