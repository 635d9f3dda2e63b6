/*
 * An event class with no fields; only its type carries meaning.
 */
package events;

public class VariantDeselectEvent {
}
