/*
 * Wraps one RestTemplate with mutable settings: the setters store a base path, default headers and
 * an API key. Each invokeAPI call then builds a fresh URL and a fresh header set from whatever was
 * stored at that moment. The setters return the client for chaining, except setApiKey and
 * setApiKeyPrefix. The two invokeAPI variants share url and entity and differ only in how the
 * response type is given: as a Class, or as a ParameterizedTypeReference for generic types.
 */
package com.renlerex.os;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Sends JSON requests to the backend API: joins the base path with each path and adds the default
 * headers and the API key to every request. Error statuses are thrown as RestClientException.
 */
public class ApiClient {

    private final RestTemplate restTemplate = new RestTemplate();
    private final HttpHeaders defaultHeaders = new HttpHeaders();
    /**
     * Empty by default, so the path alone becomes the URL, e.g. "users" gives "/users".
     */
    private String basePath = "";
    private String apiKey;
    private String apiKeyPrefix;

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public ApiClient setUserAgent(String userAgent) {
        return addDefaultHeader(HttpHeaders.USER_AGENT, userAgent);
    }

    /**
     * Replaces any earlier value of the header.
     */
    public ApiClient addDefaultHeader(String name, String value) {
        defaultHeaders.set(name, value);
        return this;
    }

    /**
     * The key is sent in the Authorization header, after the prefix when one is set.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiKeyPrefix(String apiKeyPrefix) {
        this.apiKeyPrefix = apiKeyPrefix;
    }

    public <T> ResponseEntity<T> invokeAPI(String path, HttpMethod method, Object body, Class<T> returnType) {
        return restTemplate.exchange(url(path), method, entity(body), returnType);
    }

    public <T> ResponseEntity<T> invokeAPI(String path, HttpMethod method, Object body,
                                           ParameterizedTypeReference<T> returnType) {
        return restTemplate.exchange(url(path), method, entity(body), returnType);
    }

    private String url(String path) {
        // Trims one trailing slash from the base and adds a leading slash to the path when
        // missing, e.g. base "/api/" with path "v1" gives "/api/v1", never a doubled or missing
        // slash.
        String base = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    private HttpEntity<Object> entity(Object body) {
        HttpHeaders headers = new HttpHeaders();
        // Copies the defaults into a new header set, so per-request headers never change
        // defaultHeaders.
        headers.putAll(defaultHeaders);
        headers.setAccept(List.of(MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN));
        if (body != null) {
            // A String body is sent as plain text and any other body as JSON; a null body gets no
            // content type.
            headers.setContentType(body instanceof String ? MediaType.TEXT_PLAIN : MediaType.APPLICATION_JSON);
        }
        if (apiKey != null) {
            // Set last, so it overrides any Authorization default header, e.g. prefix "Bearer" and
            // key "k" give "Bearer k".
            headers.set(HttpHeaders.AUTHORIZATION, apiKeyPrefix != null ? apiKeyPrefix + " " + apiKey : apiKey);
        }
        return new HttpEntity<>(body, headers);
    }
}
