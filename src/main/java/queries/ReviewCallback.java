/*
 * Receives the review summary answer for one product and hands the rating and count to a
 * ReviewSummaryListener; the progress callbacks do nothing. The request id and product id go only
 * into error reports.
 */
package queries;

import app.core.ErrorReporter;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import java.util.List;
import java.util.Map;

import listeners.ReviewSummaryListener;

import org.json.JSONObject;

/** A failure is reported and shows no summary. */
public class ReviewCallback implements ApiCallback<JSONObject> {
    public final String productId, requestId;
    public final ReviewSummaryListener listener;

    public ReviewCallback(String productId, String requestId, ReviewSummaryListener listener) {
        this.productId = productId;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        ErrorReporter.report(requestId, e, "Reviews", "reviewSummary", productId);
    }

    @Override
    public void onSuccess(JSONObject summary, int statusCode, Map<String, List<String>> responseHeaders) {
        // Missing fields read as NaN for the rating and 0 for the count; for example {"count":5}
        // gives NaN and 5.
        listener.onSummary((float) summary.optDouble("rating"), summary.optInt("count"));
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
