/*
 * Checks that the app.async runnables and main-thread callbacks store results in the local Realm
 * before handing them to a ResultCallback. It also checks that failures hand back the fallback
 * objects they were given. Chats are loaded through the generated API against the test backend.
 * Further tests cover DialogDispatcher closing a dialog and finishing its screen, and the info
 * alert. The shared callback asserts on every delivery, so any delivery that is unsuccessful or
 * not yet stored fails the test.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import app.async.*;
import app.core.*;
import app.events.ChatEvent;
import app.model.*;

import com.belrito.BelritoApplication;

import io.realm.Realm;
import io.swagger.client.api.IntegrationEndpointsApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.Product;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import storage.RealmQueries;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** Saving and handing on, chats, dialog completion, the info alert. */
public class DataLayerTest extends AppTest {
    /**
     * The default Realm, used to check that each delivered item was stored before delivery.
     */
    private final Realm realm = Realm.getDefaultInstance();
    private final List<Object> delivered = new ArrayList<>();
    private final List<String> completed = new ArrayList<>();
    /** Each delivery must be true and already stored. */
    private final ResultCallback callback = (ok, data) -> {
        assertTrue(ok);
        // A list is checked element by element; a single item is wrapped so that containsAll works
        // either way.
        List<?> items = data[0] instanceof List ? (List<?>) data[0] : Collections.singletonList(data[0]);
        assertTrue(realm.where(StoredItem.class).findAll().containsAll(items));
        delivered.add(data[0]);
    };
    /**
     * Records each completion as ok/argument count, for example true/1.
     */
    private final StatusCallback status = (ok, args) -> completed.add(ok + "/" + args.length);
    private final Product product = stored(new Product(), "p1");
    private final Page page = stored(new Page(), "g1");
    private final ArrayList<Category> categories = new ArrayList<>(asList(stored(new Category(), "c1")));
    private final ArrayList<Product> products = new ArrayList<>(asList(stored(new Product(), "p2")));
    private final ArrayList<Blog> blogs = new ArrayList<>(asList(stored(new Blog(), "b1")));
    /**
     * Indexed by the kind argument: 0 categories, 1 products, 2 blogs.
     */
    private final List<?>[] byKind = {categories, products, blogs};

    /**
     * Sets the id so that the item can be stored and found by it.
     */
    private static <T extends StoredItem> T stored(T item, String id) {
        item.id = id;
        return item;
    }

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static IntegrationEndpointsApi api() {
        return new IntegrationEndpointsApi(BelritoApplication.instance.apiClient);
    }

    @Test
    public void j22SaveThenDeliver() {
        for (int kind = 0; kind < 3; kind++) {
            new ListResultRunnable(true, new Object[]{byKind[kind]}, callback, null, kind).run();
        }
        new SaveItemRunnable(page, callback).run();
        new SaveListRunnable(blogs, callback).run();
        new TaskRunnable(product, callback).run();
        new TaskRunnable(page, callback).run();
        new TaskRunnable(categories, callback).run();
        assertSame(product, RealmQueries.findProduct(realm, "p1"));
        // The eight synchronous deliveries so far are three list results, two saves and three
        // tasks. These four callbacks post theirs, adding products, page, blogs and page only
        // after idle().
        new MainThreadListCallback(callback, null).onResult(true, products);
        new MainThreadItemCallback(callback, null).onResult(true, page);
        new MainThreadCallback(callback, null).onResult(true, blogs);
        new PageMainThreadCallback(callback, null).onResult(true, page);
        assertEquals(8, delivered.size()); // the rest waits for the main looper
        idle();
        assertEquals(asList(categories, products, blogs, page, blogs, product, page, categories,
                products, page, blogs, page), delivered);
    }

    @Test
    public void failuresSaveAndDeliverTheOriginals() {
        for (int kind = 0; kind < 3; kind++) {
            // On failure the fallback argument is what gets stored and delivered, even with an
            // empty data array.
            new ListResultRunnable(false, new Object[]{}, callback, byKind[kind], kind).run();
        }
        new MainThreadListCallback(callback, products).onResult(false);
        new MainThreadItemCallback(callback, page).onResult(false);
        new MainThreadCallback(callback, categories).onResult(false);
        new PageMainThreadCallback(callback, page).onResult(false, new Object[]{});
        idle();
        // Seven deliveries: the three kinds' fallbacks in order, then the four callbacks'
        // fallbacks.
        assertEquals(asList(categories, products, blogs, products, page, categories, page), delivered);
    }

    /**
     * Records each chat event's action followed by how many chats the app held when the event
     * arrived, for example update1.
     */
    public static class ChatListener {
        final List<String> heard = new ArrayList<>();

        @Subscribe
        public void on(ChatEvent event) {
            heard.add(event.action + BelritoApplication.instance.chats.size());
        }
    }

    @Test
    public void j23ChatsLoad() {
        ChatListener listener = new ChatListener();
        EventBus.getDefault().register(listener);
        // The listener hears the update before getChatsAsync returns, since it is unregistered
        // immediately afterwards.
        api().getChatsAsync("device-1", new ChatListCallback("device-1", "item-1", status));
        EventBus.getDefault().unregister(listener);
        assertEquals(asList("update1"), listener.heard);
        assertEquals(asList("true/1"), completed);
        ChatItem chat = BelritoApplication.instance.chats.get(0);
        assertEquals("chat-1 ana@example.com device-1", chat.id + " " + chat.visitorId + " " + chat.deviceId);
        ChatMessage first = chat.messages.get(0), second = chat.messages.get(1);
        // The first message has an empty type; the second is a product message with no create
        // date.
        assertEquals("2024-05-02T10:00:00Z||Is the linen shirt in stock in M?", first.createDate + "|" + first.type + "|" + first.text);
        assertEquals("|product|102|Linen Shirt", second.createDate + "|" + second.type + "|" + second.variantId + "|" + second.productTitle);
    }

    @Test
    public void chatNullListAndFailureVisitors() {
        // A successful answer with a null list leaves the app's chats unset.
        new ChatListCallback("device-1", "item-1", status).onSuccess(null, 200, null);
        assertNull(BelritoApplication.instance.chats);
        // Three failing calls with a null device id. The logged visitor id is empty at first, then
        // the preferences email, then the stored customer's email.
        ChatListCallback failing = new ChatListCallback(null, "item-1", status);
        api().getChatsAsync(null, failing);
        BelritoApplication.instance.sharedPreferences.edit().putString("email", "pref@example.com").commit();
        api().getChatsAsync(null, failing);
        Customer customer = stored(new Customer(), "cu1");
        customer.email = "ana@example.com";
        DataStore.saveItem(customer);
        api().getChatsAsync(null, failing);
        // Each failure completes with false and no arguments.
        assertEquals(asList("false/0", "false/0", "false/0"), completed);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorReporter");
        assertTrue(logs.get(0).msg.startsWith("Northwind /api/chats failed for item item-1: deviceId:null, itemId:null,"
                + " status:null, type:null, updateDate:null, visitorId: -> io.swagger.client.ApiException"));
        assertTrue(logs.get(1).msg.contains("visitorId:pref@example.com -> "));
        assertTrue(logs.get(2).msg.contains("visitorId:ana@example.com -> "));
    }

    /** Loads chats behind a shown dialog: did the screen finish? */
    private boolean finishes(int kind, String deviceId, Boolean flag) {
        Activity screen = screen();
        AlertDialog dialog = new AlertDialog.Builder(screen).create();
        dialog.show();
        // The dialog stays up until the posted completion runs during idle().
        api().getChatsAsync(deviceId, new ChatListCallback(deviceId, null, new DialogDispatcher(dialog, screen, flag, kind)));
        assertTrue(dialog.isShowing());
        idle();
        assertFalse(dialog.isShowing());
        return screen.isFinishing();
    }

    /**
     * In these cases kind 0 finishes the screen only when there is a device id, and kind 1 only
     * when there is none. With a false flag, kind 0 with a device id does not finish.
     */
    @Test
    public void j24DialogCompletion() {
        assertTrue(finishes(0, "device-1", true));
        assertFalse(finishes(0, null, true));
        assertFalse(finishes(1, "device-1", true));
        assertTrue(finishes(1, null, true));
        assertFalse(finishes(0, "device-1", false));
    }

    @Test
    public void j25InfoAlert() {
        // A TaskRunnable given an activity and AlertData shows the info alert dialog right away,
        // without draining the looper.
        new TaskRunnable(screen(), new AlertData("Your order was sent")).run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.alertButton);
        assertEquals("INFO|Your order was sent|OK", ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.alertMessage)).getText() + "|" + button.getText());
        button.performClick();
        assertFalse(dialog.isShowing());
    }
}
