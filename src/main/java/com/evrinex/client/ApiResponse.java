/*
 * Holds what invokeAPI gets from one successful call: the status below 300, the headers as the
 * HTTP client gave them, and the decoded body, which is null when there is none.
 */
package com.evrinex.client;

import java.util.List;
import java.util.Map;

/**
 * The status code, the headers and the decoded body of one response.
 */
public class ApiResponse<T> {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final T data;

    public ApiResponse(int statusCode, Map<String, List<String>> headers, T data) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getData() {
        return data;
    }
}
