package events;

import models.Variant;

/** The chosen option values name this variant. */
public class VariantSelectEvent {
    public final Variant variant;

    public VariantSelectEvent(Variant variant) {
        this.variant = variant;
    }
}
