package translate;

import com.shopify.buy3.b_2;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the translation service and LangShop: an HTTP server on 127.0.0.1 whose /translate
 * answers a JSON array of texts with {"translations": [...]}, each text looked up in the shop
 * data's "glossary"; a text it has no entry for comes back unchanged.
 */
public final class TranslationServer {
    private static HttpServer server;

    /** Starts the server once; points the app settings translateUrl and hosts (LangShop's host) at it. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/translate", exchange -> {
                byte[] reply;
                try {
                    JSONArray texts = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    JSONObject glossary = b_2.data().getJSONObject("glossary");
                    JSONArray translations = new JSONArray();
                    for (int i = 0; i < texts.length(); i++) {
                        translations.put(glossary.optString(texts.getString(i), texts.getString(i)));
                    }
                    reply = new JSONObject().put("translations", translations).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        b_2.data().getJSONObject("settings").getJSONObject("app").put("translateUrl", url + "/translate")
                .put("hosts", new JSONObject().put("api.langshop.app", url));
    }
}
