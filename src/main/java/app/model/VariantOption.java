/*
 * Adds a value list, which starts empty and never null, to the inherited option name.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/** A product option with the values it offers. */
public class VariantOption extends VariantType {
    public List<VariantOptionValue> values = new ArrayList<>();

    public List<VariantOptionValue> getValues() { return values; }
}
