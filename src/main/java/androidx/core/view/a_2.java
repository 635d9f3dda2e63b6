package androidx.core.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import sizechartrequest.SizeChartResponseHandler;

public final class a_2 implements Response.ErrorListener {
    public final SizeChartResponseHandler handler;

    public a_2(SizeChartResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.onError();
    }
}
