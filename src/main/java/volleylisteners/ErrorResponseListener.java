/*
 * Adapts Volley's error callback: any request error, of whatever kind, is passed to the size chart
 * handler, which hides the layout.
 */
package volleylisteners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import sizechartrequest.SizeChartResponseHandler;

public class ErrorResponseListener implements Response.ErrorListener {
    public final SizeChartResponseHandler handler;

    public ErrorResponseListener(SizeChartResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.onError();
    }
}
