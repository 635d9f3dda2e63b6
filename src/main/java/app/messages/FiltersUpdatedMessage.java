package app.messages;

/** Posted when a screen's filter list has been updated. */
public class FiltersUpdatedMessage {
}
