/*
 * An immutable event carrying one Variant.
 */
package events;

import models.Variant;

public class VariantSelectEvent {
    public final Variant variant;

    public VariantSelectEvent(Variant variant) {
        this.variant = variant;
    }
}
