/*
 * Plain holder of a chat's ids and its messages list, which stays null until assigned.
 */
package app.model;

import java.util.ArrayList;

/** A chat of this device with the shop, held on the application. */
public class ChatItem {
    public String id, visitorId, deviceId;
    public ArrayList<ChatMessage> messages;
}
