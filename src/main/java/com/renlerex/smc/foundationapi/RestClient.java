/*
 * Talks to one Foundation API server through one RestTemplate, adding a bearer token to each
 * authenticated request. Clients are cached per server key, so the same client and its credential
 * are reused by every caller. The credential is obtained lazily: each request calls authenticate,
 * which signs in on the first call and afterwards only refreshes a token close to expiry.
 * discoverUriForApi reads the versions list to find where an API lives; doGet and doPost then send
 * authenticated requests and turn unexpected statuses into empty results.
 */
package com.renlerex.smc.foundationapi;

import com.google.api.client.auth.oauth2.Credential;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * A client of one Foundation API server: finds the addresses of the server's APIs and sends
 * requests with the access token of the signed-in user, signing in on the first request.
 */
public class RestClient {

    private static final Logger logger = LoggerFactory.getLogger(RestClient.class);

    /**
     * Shared by all threads; the key alone picks the client, whatever base URL later calls pass.
     */
    private static final Map<String, RestClient> clients = new ConcurrentHashMap<>();

    private final String uniqueId;
    private final String url;
    private final FoundationApiAuthenticator authenticator;
    private final RestTemplate restTemplate = new RestTemplate();
    /**
     * Null until the first authenticate call, which is the only writer and runs under the instance
     * lock.
     */
    private Credential credential;

    public RestClient(String uniqueId, String url, FoundationApiAuthenticator authenticator) {
        this.uniqueId = uniqueId;
        this.url = url;
        this.authenticator = authenticator;
    }

    /**
     * @return the client of the server, created on the first call for its key
     */
    public static RestClient getRestClient(String serverKey, String baseUrl) {
        // computeIfAbsent runs the factory at most once per key, so concurrent first calls for one
        // server share one client; a later call with another base URL for the same key still gets
        // the existing client.
        return clients.computeIfAbsent(serverKey,
            key -> new RestClient(key, baseUrl, new FoundationApiAuthenticator(key, baseUrl)));
    }

    /**
     * Signs in, or refreshes the access token when it expires soon.
     *
     * @return the credential of the signed-in user
     */
    @SneakyThrows
    public synchronized Credential authenticate() {
        // Synchronized so concurrent requests cause one sign-in rather than several; @SneakyThrows
        // lets the IOException of a failed sign-in reach callers, including getAuthHeader, without
        // a throws clause.
        if (credential == null) {
            credential = authenticator.authorize(restTemplate);
        } else {
            // The refresh result is not assigned, so the same credential object is kept and
            // returned.
            BCFAPIAuthorizationApp.refreshCredentialIfExpiring(credential);
        }
        return credential;
    }

    /**
     * @return the credential of the signed-in user, or null before the first sign-in
     */
    public Credential getCredential() {
        return credential;
    }

    /**
     * @return the bearer authorization header, signing in first if needed
     */
    public HttpHeaders getAuthHeader() {
        HttpHeaders headers = new HttpHeaders();
        // Built per call, so every request may sign in or refresh first and carries the current
        // token.
        headers.setBearerAuth(authenticate().getAccessToken());
        return headers;
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Reads the versions of the server's APIs and returns the address of the first version of the
     * API listed: the base address the server gives for it, or else {base}/{api}/{version}.
     *
     * @param apiId the identifier of the API, such as "documents"
     * @return the address, or empty if the server does not offer the API
     */
    public Optional<URI> discoverUriForApi(String apiId) {
        // The versions list is read without an authorization header.
        URI versionsUri = UriComponentsBuilder.fromUriString(url).path("/foundation/versions").build().toUri();
        try {
            Map<?, ?> response = restTemplate.getForObject(versionsUri, Map.class);
            Object versions = response != null ? response.get("versions") : null;
            if (versions instanceof List<?> list) {
                for (Object item : list) {
                    // The first entry whose api_id matches wins, even if later entries list other
                    // versions of the same API.
                    if (item instanceof Map<?, ?> version && apiId.equals(version.get("api_id"))) {
                        Object baseUrl = version.get("api_base_url");
                        // Example: for base URL B and an entry with api_id documents, version_id
                        // 2.1 and no api_base_url, the result is B/documents/2.1.
                        return Optional.of(URI.create(baseUrl != null ? baseUrl.toString()
                            : url + "/" + apiId + "/" + version.get("version_id")));
                    }
                }
            }
        } catch (RestClientException e) {
            // Only RestClientException is caught here; a malformed address in the list makes
            // URI.create throw IllegalArgumentException to the caller.
            logger.warn("Reading the API versions of {} failed", uniqueId, e);
        }
        return Optional.empty();
    }

    public <T> Optional<T> doGet(URI uri, Class<T> responseType) {
        // GET counts as success only on 200; the null body sends an entity with headers only.
        return exchange(uri, HttpMethod.GET, null, HttpStatus.OK, responseType);
    }

    /**
     * @return the body of the response, or empty if the server answers another status than
     *         the expected one
     */
    public <T> Optional<T> doPost(URI uri, Object body, HttpStatus expectedStatus, Class<T> responseType) {
        return exchange(uri, HttpMethod.POST, body, expectedStatus, responseType);
    }

    private <T> Optional<T> exchange(URI uri, HttpMethod method, Object body, HttpStatus expectedStatus,
        Class<T> responseType) {
        // With RestTemplate's default error handler, 4xx and 5xx answers throw before the status
        // check below, so that check returns empty only for other codes, such as 200 where 201 was
        // expected.
        ResponseEntity<T> response =
            restTemplate.exchange(uri, method, new HttpEntity<>(body, getAuthHeader()), responseType);
        // Compares numeric codes, so expecting CREATED (201) and receiving OK (200) gives empty.
        if (response.getStatusCode().value() != expectedStatus.value()) {
            logger.warn("{} {} answered {}", method, uri, response.getStatusCode());
            return Optional.empty();
        }
        // A matching status with no body also gives empty.
        return Optional.ofNullable(response.getBody());
    }
}
