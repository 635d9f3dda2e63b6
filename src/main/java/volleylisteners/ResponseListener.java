/*
 * Adapts Volley's string response callback, passing the raw body unchanged to the size chart
 * handler for parsing and display.
 */
package volleylisteners;

import com.android.volley.Response;

import sizechartrequest.SizeChartResponseHandler;

public class ResponseListener implements Response.Listener<String> {
    public final SizeChartResponseHandler handler;

    public ResponseListener(SizeChartResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        handler.onResponse(response);
    }
}
