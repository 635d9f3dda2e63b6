package io.swagger.client;

import java.util.Map;

/** Stand-in for the backend client's asynchronous callback. */
public interface ApiCallback<T> {
    void onFailure(ApiException e, int statusCode, Map<String, java.util.List<String>> responseHeaders);

    void onSuccess(T result, int statusCode, Map<String, java.util.List<String>> responseHeaders);

    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
