package translate;

import com.shopify.buy3.Storefront;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the translation service, LangShop and the sizing service: an HTTP server on
 * 127.0.0.1. Its /translate answers a JSON array of texts with {"translations": [...]}, each text
 * looked up in the shop data's "glossary"; a text it has no entry for comes back unchanged. Its
 * /size answers the first of the shop data's "sizingCharts" whose rule (ruleType TYPE, VENDOR, TAG
 * or COLLECTION, and ruleValue) the request's product parameters match, or 404.
 */
public final class TranslationServer {
    private static final Map<String, String> RULE_PARAMS = Map.of("TYPE", "type", "VENDOR", "vendor", "TAG", "tags", "COLLECTION", "collections");
    private static HttpServer server;

    /** Starts the server once; points the app settings translateUrl and hosts (LangShop's and the sizing service's hosts) at it. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/translate", exchange -> {
                byte[] reply;
                try {
                    JSONArray texts = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    JSONObject glossary = Storefront.data().getJSONObject("glossary");
                    JSONArray translations = new JSONArray();
                    for (int i = 0; i < texts.length(); i++) {
                        translations.put(glossary.optString(texts.getString(i), texts.getString(i)));
                    }
                    reply = new JSONObject().put("translations", translations).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                send(exchange, 200, reply);
            });
            server.createContext("/size", exchange -> {
                Map<String, String> params = new HashMap<>();
                for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                    String[] parts = pair.split("=", 2);
                    params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
                }
                JSONArray charts = Storefront.data().optJSONArray("sizingCharts");
                for (int i = 0; charts != null && i < charts.length(); i++) {
                    JSONObject chart = charts.optJSONObject(i);
                    String param = params.get(RULE_PARAMS.getOrDefault(chart.optString("ruleType"), ""));
                    if (param != null && Arrays.asList(param.split(",")).contains(chart.optString("ruleValue"))) {
                        send(exchange, 200, chart.toString().getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                send(exchange, 404, new byte[0]);
            });
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Storefront.data().getJSONObject("settings").getJSONObject("app").put("translateUrl", url + "/translate")
                .put("hosts", new JSONObject().put("api.langshop.app", url).put("app.kiwisizing.com", url));
    }

    static void send(HttpExchange exchange, int status, byte[] reply) throws IOException {
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
