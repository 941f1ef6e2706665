/*
 * Builds each request URI from the mutable base path and the caller's path, expanding path
 * variables and adding percent-encoded query parameters. It sends the request through one
 * RestTemplate with JSON headers and the current bearer token. A 401 answer calls the
 * authentication error handler once, and if the handler reports a renewed token the same request
 * is sent again. The headers are rebuilt for that retry, so a token set through setAccessToken in
 * the meantime is the one used. The base path, token and handler are plain mutable fields with no
 * synchronization.
 */
package com.renlerex.trimbleconnect;

import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.trimbleconnect.auth.AuthenticationErrorHandler;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

/**
 * Sends the requests of the Trimble Connect API classes to the base path with the bearer access
 * token. When the service refuses the token, the authentication error handler may renew it and the
 * request is sent once more. The base path starts as the "TrimbleConnect" base URL of the
 * integration details, or the global service when none is set; the region endpoints then switch it.
 */
public class ApiClient
{
    static final String DEFAULT_BASE_PATH = "https://app.connect.trimble.com/tc/api/2.0";

    private final RestTemplate restTemplate = new RestTemplate();
    /**
     * Evaluated once, when the client is created, from the integration details available at that
     * moment.
     */
    private String basePath = defaultBasePath();
    private String accessToken;
    private AuthenticationErrorHandler authErrorHandler;

    static String defaultBasePath()
    {
        IntegrationDetails details = IntegrationDetailsStore.getIntegrationDetails(IntegrationDetails.TRIMBLE_CONNECT);
        // Falls back to the global address when there are no details or the details carry no base
        // URL.
        return details != null && details.getBaseUrl() != null ? details.getBaseUrl() : DEFAULT_BASE_PATH;
    }

    public String getBasePath()
    {
        return basePath;
    }

    /**
     * Returns this so that the factory can switch the base path and wrap the client in one
     * expression.
     */
    public ApiClient setBasePath(String basePath)
    {
        this.basePath = basePath;
        return this;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public void setAuthErrorHandler(AuthenticationErrorHandler authErrorHandler)
    {
        this.authErrorHandler = authErrorHandler;
    }

    /**
     * Sends one request to basePath + path, where {name} in the path is replaced by the encoded
     * path parameter; query parameters with a null value are left out.
     *
     * @throws org.springframework.web.client.RestClientException when the request fails or the
     *             service answers an error
     */
    public <T> ResponseEntity<T> invokeAPI(String path, HttpMethod method, Map<String, ?> pathParams,
        MultiValueMap<String, String> queryParams, Object body, ParameterizedTypeReference<T> returnType)
    {
        // Built in two stages. First, base path plus path is expanded with the path parameters and
        // encoded, so "/files/{id}" with id "a b" becomes "/files/a%20b". Then the query
        // parameters, already encoded, are added, and build(true) marks the whole URI as encoded
        // so that nothing is encoded twice. A malformed base path makes fromHttpUrl throw before
        // any request is sent.
        URI uri = UriComponentsBuilder.fromUri(UriComponentsBuilder.fromHttpUrl(basePath + path)
                .buildAndExpand(pathParams)
                .encode()
                .toUri())
            .queryParams(encodedQueryParams(queryParams))
            .build(true)
            .toUri();
        try {
            // With RestTemplate's default error handler, a 4xx answer surfaces as
            // HttpClientErrorException.
            return restTemplate.exchange(uri, method, entity(body), returnType);
        }
        catch (HttpClientErrorException e) {
            // Only a 401 is retried, and only once. Without a handler, or when the handler returns
            // false, the original error is rethrown, and a second 401 from the retry propagates
            // directly.
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED && authErrorHandler != null
                && authErrorHandler.refreshAccessToken()) {
                return restTemplate.exchange(uri, method, entity(body), returnType);
            }
            throw e;
        }
    }

    /**
     * A new map that takes query parameters; add them with addQueryParam.
     */
    public static MultiValueMap<String, String> queryParams()
    {
        return new LinkedMultiValueMap<>();
    }

    /**
     * Adds a parameter unless its value is null.
     */
    public static void addQueryParam(MultiValueMap<String, String> queryParams, String name, Object value)
    {
        // String.valueOf turns values such as numbers into their text form.
        if (value != null) {
            queryParams.add(name, String.valueOf(value));
        }
    }

    private static MultiValueMap<String, String> encodedQueryParams(MultiValueMap<String, String> queryParams)
    {
        MultiValueMap<String, String> encoded = new LinkedMultiValueMap<>();
        if (queryParams != null) {
            // Names and values are encoded with UTF-8, so "a&b" becomes "a%26b" and can't split
            // into two parameters. A null value is kept as null rather than encoded.
            queryParams.forEach((name, values) -> values.forEach(value -> encoded.add(
                UriUtils.encode(name, StandardCharsets.UTF_8),
                value == null ? null : UriUtils.encode(value, StandardCharsets.UTF_8))));
        }
        return encoded;
    }

    private HttpEntity<Object> entity(Object body)
    {
        HttpHeaders headers = new HttpHeaders();
        // Every request asks for JSON.
        headers.setAccept(java.util.List.of(MediaType.APPLICATION_JSON));
        if (accessToken != null) {
            headers.setBearerAuth(accessToken);
        }
        // The content type is set only when there is a body, so a request without one sends no
        // content type.
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        return new HttpEntity<>(body, headers);
    }
}
