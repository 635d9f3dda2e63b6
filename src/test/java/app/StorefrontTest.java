/*
 * Exercises the storefront client layer: the GraphClient configuration, the customer and shop
 * callbacks, node queries and push feedback. Queries run through the app's graph client and
 * complete on idle(), while callbacks are also invoked directly with hand-built GraphCallResult
 * values. Outcomes are read from the default Realm, from logs captured by ShadowLog and from the
 * push sender's recorded list.
 */
package app;

import android.content.Intent;

import app.async.DataStore;
import app.async.SessionListener;
import app.async.ShopRequestHandler;
import app.callbacks.CustomerCallback;
import app.callbacks.ShopifyCallback;
import app.galnovik.PushEventReporter;
import app.model.Customer;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CategoryActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import io.realm.Realm;

import java.io.File;
import java.util.List;
import java.util.Map;

import message.PushEvent;

import models.ShopConfig;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import session.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StorefrontTest extends AppTest {
    final BelritoApplication app = BelritoApplication.instance;
    final Realm realm = Realm.getDefaultInstance();

    /**
     * Wraps data as a successful response, flagged as either served from the cache or fresh.
     */
    static GraphCallResult success(boolean fromCache, Object data) {
        return new GraphCallResult.Success(new GraphCallResult.Response(fromCache, data));
    }

    static long logged(String tag, String text) {
        // Counts the captured log lines under the tag whose message starts with text.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(text)).count();
    }

    @Test
    public void j26GraphClientConfig() {
        for (GraphClient client : new GraphClient[]{app.graphClient(), new GraphClient(new CustomerCallback(app))}) {
            OkHttpClient http = client.config.httpClient;
            assertEquals("60000 60000 60000", http.connectTimeoutMillis() + " " + http.readTimeoutMillis() + " " + http.writeTimeoutMillis());
            assertEquals(new File(app.getCacheDir(), "graph"), http.cache().directory());
            // 10L << 20 is 10,485,760 bytes. Both clients use this cache size, the graph directory
            // and 60-second timeouts.
            assertEquals(10L << 20, http.cache().maxSize());
        }
    }

    @Test
    public void j27CustomerRefresh() throws Exception {
        app.sharedPreferences.edit().putString("customerAccessToken", "token-ada").commit();
        // With an access token stored, check() queries the customer and saves it once idle.
        new SessionListener().check();
        idle();
        Customer c = DataStore.getCustomer(realm);
        assertEquals("gid://shopify/Customer/1 ada@example.com Ada Lane +15550100", String.join(" ", c.id, c.email, c.firstName, c.lastName, c.phone));
        app.sharedPreferences.edit().putString("customerAccessToken", "token-bo").commit();
        data().getJSONArray("customers").put(new JSONObject().put("id", "gid://shopify/Customer/2").put("accessToken", "token-bo"));
        // After the token switches to one held by a newly added second customer, the saved
        // customer is replaced.
        new SessionListener().check();
        idle();
        assertEquals("gid://shopify/Customer/2", DataStore.getCustomer(realm).id);
    }

    @Test
    public void customerQueryWithoutDataOrCustomerIsReportedAndNothingSaved() {
        Storefront.QueryRootQuery query = Storefront.query(app, q -> q.customer("unknown"));
        app.graphClient().queryGraph(query).enqueue(new CustomerCallback(query));
        idle();
        new CustomerCallback(query).invoke(success(false, null));
        new CustomerCallback(query).invoke(new GraphCallResult.Failure(new Exception()));
        // The enqueued query for an unknown customer, a success without data and a failure are
        // each reported once, giving three lines, and no customer is saved.
        assertEquals(3, logged("ErrorReporter", "Shopify getAndUpdateCustomerInfo"));
        assertNull(DataStore.getCustomer(realm));
    }

    @Test
    public void j28ShopCaching() throws Exception {
        // Lets the startup shop query store its ShopConfig.
        idle();
        assertEquals("harbour-outfitters.example", realm.where(ShopConfig.class).findFirst().shopDomain());
        Storefront.QueryRoot shop = Storefront.answer(Storefront.query(app, q -> q.shop()));
        // From the cache, failed, fresh: only the fresh shop is cached; both always complete.
        GraphCallResult[] results = {success(true, shop), new GraphCallResult.Failure(new Exception()), success(false, shop)};
        for (int i = 0; i < 3; i++) {
            // Cleared before each callback, so each check sees only that callback's write.
            realm.delete(ShopConfig.class);
            ShopRequestHandler first = new ShopRequestHandler(), second = new ShopRequestHandler();
            new CustomerCallback(first).invoke(results[i]);
            String cached = first.complete + " " + (realm.where(ShopConfig.class).findFirst() != null);
            realm.delete(ShopConfig.class);
            new ShopifyCallback(second).invoke(results[i]);
            cached += " " + second.complete + " " + (realm.where(ShopConfig.class).findFirst() != null);
            // Both callbacks complete their handler for every result. Only the third, fresh
            // success stores the shop, giving "true true true true".
            assertEquals(i == 2 ? "true true true true" : "true false true false", cached);
        }
    }

    @Test
    public void j29NodeTitle() {
        var activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class).putExtra("categoryId", "gid://shopify/Collection/2")).setup().get();
        idle();
        BaseListFragment fragment = (BaseListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Outerwear", fragment.titleView.getText().toString());
        // A node's title is shown; an unknown node (false) leaves it.
        for (String id : new String[]{"gid://shopify/Collection/3", "gid://shopify/Collection/9"}) {
            // Both queries are queued before a single idle.
            app.graphClient().queryGraph(Storefront.query(app, q -> q.node(id))).enqueue(new ShopifyCallback(fragment));
        }
        idle();
        assertEquals("Rain Jackets", fragment.titleView.getText().toString());
    }

    @Test
    public void j30PushFeedback() throws Exception {
        PushEvent push = new PushEvent(Map.of("pushId", "p1", "campaignId", "c1", "campaignDate", "d1", "source", "galnovik"));
        app.pushEventReporter.reportPushReceived(push);
        app.pushEventReporter.reportPushOpened(push);
        List<String[]> sent = app.pushEventReporter.sender.sent;
        for (int i = 0; i < 2; i++) {
            JSONObject json = new JSONObject(sent.get(i)[0]);
            // Received is reported with "d" as n and opened with "o". Each carries pushId,
            // campaignId and campaignDate as pi, ci and cd, and the second element of each sent
            // entry is "feedback".
            assertEquals("do".charAt(i) + "p1c1d1feedback", json.getString("n") + json.get("pi") + json.get("ci") + json.get("cd") + sent.get(i)[1]);
        }
        assertEquals(2, sent.size());
    }

    @Test
    public void pushOpenFromOtherSourceOrWithoutApiClientSendsNothing() {
        var sender = app.pushEventReporter.sender;
        app.pushEventReporter.reportPushOpened(new PushEvent(Map.of("source", "other")));
        // A reporter built with null clients and a session holding null sends nothing and logs an
        // error instead.
        PushEventReporter noClient = new PushEventReporter(null, null, sender, new SessionHolder(null), null);
        PushEvent push = new PushEvent(Map.of("pushId", "p1", "source", "galnovik"));
        noClient.reportPushReceived(push);
        noClient.reportPushOpened(push);
        // The other-source open sends nothing either, and the two error counts together come to 2.
        assertEquals(0, sender.sent.size());
        assertEquals(2, logged("RB", "Push received event error: ") + logged("RB", "Push opened event error: "));
    }
}
