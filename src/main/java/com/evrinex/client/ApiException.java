/*
 * Carries the HTTP status and error text of a failed call, or only the cause when the request
 * itself failed.
 */
package com.evrinex.client;

/**
 * A request that the service answered with an error status, or that could not be sent or read.
 */
public class ApiException extends RuntimeException {
    private final int code;
    private final String responseBody;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, String responseBody) {
        super(message);
        this.code = code;
        this.responseBody = responseBody;
    }

    /**
     * The code is 0 here, which no HTTP status uses, and the response body is null.
     */
    public ApiException(Throwable cause) {
        super(cause);
        this.code = 0;
        this.responseBody = null;
    }

    public int getCode() {
        return code;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
