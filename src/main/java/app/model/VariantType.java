/*
 * Holds the name that the variant-type translation writes through setName.
 */
package app.model;

/** A product option's name, for example Size. */
public class VariantType {
    public String name;

    public String name() { return name; }
    public void setName(String name) { this.name = name; }
}
