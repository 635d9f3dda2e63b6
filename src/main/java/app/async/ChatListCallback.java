/*
 * Handles the response of a chats API call. On success it converts each returned Chat and its
 * Messages into ChatItem and ChatMessage objects, stores the list on the application instance and
 * posts a ChatEvent so listeners can refresh. On failure it reports the error with the device id
 * and the visitor's email, then signals the StatusCallback with false. The deviceId and itemId
 * given at construction are used only for that error report.
 */
package app.async;

import app.core.ErrorReporter;
import app.core.StatusCallback;
import app.events.ChatEvent;
import app.model.ChatItem;
import app.model.ChatMessage;
import app.model.Customer;

import com.belrito.BelritoApplication;
import com.belrito.base.util.IdHelper;

import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.Chat;
import io.swagger.client.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatListCallback implements ApiCallback {
    public final String deviceId;
    public final String itemId;
    public final StatusCallback callback;

    public ChatListCallback(String deviceId, String itemId, StatusCallback callback) {
        this.deviceId = deviceId;
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException exception, int statusCode, Map responseHeaders) {
        // A Realm instance is opened only to read the stored customer and is closed straight
        // after. When no customer is stored, the email saved in shared preferences is used, and an
        // empty string if that is absent.
        Realm realm = Realm.getDefaultInstance();
        Customer customer = DataStore.getCustomer(realm);
        String visitor = customer == null ? BelritoApplication.instance.sharedPreferences.getString("email", "") : customer.getEmail();
        realm.close();

        // Builds a one-line context string for the error report, in which only deviceId and the
        // visitor carry real values.
        String info = "deviceId:" + deviceId +
                ", itemId:" + null +
                ", status:" + null +
                ", type:" + null +
                ", updateDate:" + null +
                ", visitorId:" + visitor;

        ErrorReporter.report(info, exception, "Northwind", "/api/chats", itemId);

        // The status callback gets false with no extra arguments.
        callback.onComplete(false);
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        // Do nothing
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {

        // The result is cast unchecked to a list of Chat. A null result skips the whole update, so
        // neither the event nor the callback fires.
        List<Chat> data = ((List<Chat>) result);
        if (data != null) {

            BelritoApplication application = BelritoApplication.instance;

            ArrayList<ChatItem> chatList = new ArrayList<>();

            for (Chat chatItem : data) {

                ChatItem item = new ChatItem();
                item.id = chatItem.getId();
                item.visitorId = chatItem.getVisitorId();

                if (chatItem.getCreateDate() != null){
                    chatItem.getCreateDate().toString();
                }

                // Each Message is copied field by field. A missing create date or type becomes an
                // empty string, and the variant id is passed through IdHelper.normalize.
                List<Message> messageList = chatItem.getMessages();
                ArrayList<ChatMessage> messageItems = new ArrayList<>();
                for (Message msg : messageList) {
                    ChatMessage messageItem = new ChatMessage();
                    messageItem.createDate = msg.getCreateDate() != null ? msg.getCreateDate().toString() : "";
                    messageItem.id = msg.getId();
                    messageItem.chatId = msg.getChatId();
                    messageItem.text = msg.getText();
                    messageItem.imageUrl = msg.getImageUrl();
                    messageItem.type = msg.getType() != null ? msg.getType().getValue() : "";
                    messageItem.productId = msg.getProductId();
                    messageItem.productTitle = msg.getProductTitle();
                    messageItem.productImage = msg.getProductImage();
                    messageItem.productPrice = msg.getProductPrice();
                    messageItem.orderId = msg.getOrderId();
                    messageItem.orderName = msg.getOrderName();
                    messageItem.orderTotal = msg.getOrderTotal();
                    messageItem.variantId = IdHelper.normalize(msg.getVariantId());
                    messageItem.sender = msg.getSender();

                    messageItems.add(messageItem);
                }
                item.messages = messageItems;

                if (chatItem.getStatus() != null) {
                    chatItem.getStatus().getValue();
                }
                item.deviceId = chatItem.getDeviceId();

                chatList.add(item);
            }
            // The new list replaces the application's previous chats wholesale rather than merging
            // with them, and it is assigned before the event is posted.
            application.chats = chatList;
            EventBus.getDefault().post(new ChatEvent("update"));
            // Success is reported with an empty string as the extra argument.
            callback.onComplete(true, "");
        }
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        // Do nothing
    }
}
