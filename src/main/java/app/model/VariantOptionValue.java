/*
 * One option value; name() and setName read and write the public name field.
 */
package app.model;

public class VariantOptionValue {
    public String name;

    public String name() { return name; }
    public void setName(String name) { this.name = name; }
}
