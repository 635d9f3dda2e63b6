package io.swagger.client;

/** Stand-in for the backend client's error, with the HTTP status code. */
public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
