/*
 * Message type with no fields, so only its type carries meaning.
 */
package app.messages;

public class FiltersUpdatedMessage {
}
