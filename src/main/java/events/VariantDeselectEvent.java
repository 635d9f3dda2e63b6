package events;

/** The chosen option values no longer name a variant. */
public class VariantDeselectEvent {
}
