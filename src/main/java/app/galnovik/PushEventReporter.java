/*
 * Turns a push event's data into a small JSON feedback payload and hands it to the event sender on
 * the "feedback" channel. Receipt and open reports build the same payload and differ only in the
 * "n" marker, "d" for received and "o" for opened. Each path catches every Exception and logs it,
 * so failures do not reach the caller.
 */
package app.galnovik;

import core.AppContext;
import core.LocalStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import events.EventSender;
import events.EventTracker;
import message.PushEvent;

import session.SessionHolder;

import logging.ErrorLogger;

public class PushEventReporter {

    public final AppContext context;
    public final LocalStorage storage;

    public final EventSender sender;
    /**
     * Only its apiClient is read here, as a check before any payload is sent.
     */
    public final SessionHolder client;
    public final EventTracker tracker;

    public PushEventReporter(
            AppContext context,
            LocalStorage storage,
            EventSender sender,
            SessionHolder client,
            EventTracker tracker
    ) {
        this.context = context;
        this.storage = storage;
        this.sender = sender;
        this.client = client;
        this.tracker = tracker;
    }

    public void reportPushReceived(
            PushEvent event
    ) {
        try {
            // A missing key gives null, which HashMap accepts; the map-based JSONObject
            // constructor then drops null entries, so an event without campaignDate sends only n,
            // pi and ci.
            String pushId = event.data.get("pushId");
            String campaignId = event.data.get("campaignId");
            String campaignDate = event.data.get("campaignDate");
            Map<String, String> params = new HashMap<>();
            params.put("n", "d");
            params.put("pi", pushId);
            params.put("ci", campaignId);
            params.put("cd", campaignDate);
            // Fails, and skips sending, when no API client is set
            Objects.requireNonNull(client.apiClient);

            // HashMap gives no key order, so the JSON field order can vary.
            String attributes = new JSONObject(params).toString();
            sender.send(attributes, "feedback");
        } catch (Exception exception) {
            // A null event, data map or apiClient ends up here as a NullPointerException and is
            // logged, not rethrown.
            ErrorLogger.log(exception, "Push received event error: ", "RB");
        }
    }

    public void reportPushOpened(
            PushEvent event
    ) {
        // Opens are reported only for pushes whose source is "galnovik"; receipts are reported
        // for every push.
        if ("galnovik".equals(event.data.get("source"))) {
            try {
                // Same payload as a receipt except that "n" is "o".
                String pushId = event.data.get("pushId");
                String campaignId = event.data.get("campaignId");
                String campaignDate = event.data.get("campaignDate");
                Map<String, String> params = new HashMap<>();
                params.put("n", "o");
                params.put("pi", pushId);
                params.put("ci", campaignId);
                params.put("cd", campaignDate);
                // Fails, and skips sending, when no API client is set
                Objects.requireNonNull(client.apiClient);

                String attributes = new JSONObject(params).toString();
                sender.send(attributes, "feedback");
            } catch (Exception exception) {
                ErrorLogger.log(exception, "Push opened event error: ", "RB");
            }
        }
    }
}
