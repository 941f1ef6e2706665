/*
 * Turns the arguments of the API classes into java.net.http requests, and turns their JSON answers
 * into model objects through one Jackson ObjectMapper. invokeAPI builds the URL from the
 * configured base path, the path and the encoded query pairs. It then adds the Accept,
 * Authorization and Content-Type headers, serializes the body and hands the request to send. send
 * is the one place that talks to the HttpClient: it waits as the rate limiter asks, returns any
 * status below 300, and retries only quota errors, with a pause that doubles each time. Every API
 * class that holds this client shares its HttpClient, mapper, retry settings and limiter.
 */
package com.evrinex.client;

import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.core.GenericType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends the requests of the API classes to the base path of the Configuration and decodes their
 * JSON answers. Requests are paced by an AccRateLimiter and retried with exponential backoff, as
 * ApiClientRetryConfig says, when the service answers 429 or reports an exceeded quota.
 */
public class ApiClient {
    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Built once in the constructor. Redirects are followed, so a 3xx status reaches send only
     * when the client does not follow it.
     */
    private final HttpClient httpClient;
    private final ObjectMapper objectMapper;
    /**
     * Supplies what send needs: the retry count, the backoff bounds and the check of an error body
     * for an exceeded quota.
     */
    private final ApiClientRetryConfig retryConfig = new ApiClientRetryConfig();
    /**
     * Asked for a wait before every attempt, retries included.
     */
    private final AccRateLimiter rateLimiter = new AccRateLimiter();

    /**
     * Builds a client without a proxy.
     */
    public ApiClient() {
        this(null);
    }

    /**
     * A null or disabled proxy configuration leaves the HttpClient on its default route;
     * connecting gives up after 30 seconds.
     */
    public ApiClient(ProxyConfiguration proxyConfiguration) {
        HttpClient.Builder builder = HttpClient.newBuilder()
                .followRedirects(HttpClient.Redirect.NORMAL)
                .connectTimeout(Duration.ofSeconds(30));
        if (proxyConfiguration != null && proxyConfiguration.isEnabled()) {
            builder.proxy(ProxySelector.of(new InetSocketAddress(proxyConfiguration.getHost(), proxyConfiguration.getPort())));
            // Proxy credentials are handed over only when the configuration says the proxy needs
            // them, and the password is read on each challenge.
            if (proxyConfiguration.isAuthenticated()) {
                builder.authenticator(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(proxyConfiguration.getUsername(),
                                proxyConfiguration.getPassword().toCharArray());
                    }
                });
            }
        }
        httpClient = builder.build();
        // Unknown JSON fields are skipped and null fields are left out of request bodies. Fields
        // are read and written directly, even when private and without accessors.
        objectMapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                // A linked resource carries only its type and id, without relationships.
                .configure(DeserializationFeature.FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY, false)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    /**
     * Read from the Configuration on every call, so a change there applies to the next request.
     */
    public String getBasePath() {
        return Configuration.getConfiguration().getBasePath();
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * Encodes a value for use as one path segment or query value; spaces become %20.
     */
    public String escapeString(String str) {
        // URLEncoder writes a space as + and a literal + as %2B, so replacing + afterwards touches
        // only spaces: "a b+c" becomes "a%20b%2Bc". A / becomes %2F, so a key with slashes stays
        // one path segment.
        return URLEncoder.encode(str, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * Picks the JSON type when one is offered, or joins all of them; null for none.
     */
    public String selectHeaderAccept(String[] accepts) {
        // A null array throws here. An empty one gives null, and then no Accept header is sent.
        if (accepts.length == 0) {
            return null;
        }
        // With {"application/vnd.api+json", "application/json"} the first matches and is returned
        // alone. With {"text/plain", "image/png"} the result is "text/plain,image/png".
        for (String accept : accepts) {
            if (isJsonMime(accept)) {
                return accept;
            }
        }
        return String.join(",", accepts);
    }

    /**
     * Picks the JSON type when one is offered, or else the first; application/json for none.
     */
    public String selectHeaderContentType(String[] contentTypes) {
        // Content-Type is sent only with a payload, so for a GET the chosen value goes unused.
        if (contentTypes.length == 0) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJsonMime(contentType)) {
                return contentType;
            }
        }
        return contentTypes[0];
    }

    private static boolean isJsonMime(String mime) {
        // Matches application/json and application/vnd.api+json in any letter case, with or
        // without parameters such as ;charset=utf-8. application/problem+json does not match.
        return mime != null && mime.matches("(?i)application/((vnd\\.api\\+)?json)(;.*)?");
    }

    /**
     * The limit and offset pairs of one page; the list accepts further pairs.
     */
    public static List<Pair> buildPagedQueryParams(int offset, int limit) {
        // Limit comes before offset. The list is mutable, so callers can append filters.
        List<Pair> pairs = new ArrayList<>();
        pairs.add(new Pair("limit", Integer.toString(limit)));
        pairs.add(new Pair("offset", Integer.toString(offset)));
        return pairs;
    }

    /**
     * Sends one request to basePath + path and decodes the answer as returnType. A String body is
     * sent as it is, any other body as JSON, and form parameters URL-encoded when there is no body.
     *
     * @throws ApiException for an error status or when the request fails
     */
    public <T> ApiResponse<T> invokeAPI(Authentication authentication, Credentials credentials, String path,
            String method, List<Pair> queryParams, Object body, Map<String, String> headerParams,
            Map<String, ?> formParams, String accept, String contentType, GenericType<T> returnType) {
        // Query pairs are encoded here, but the path is taken as given, so callers escape path
        // values first.
        String url = getBasePath() + path + buildQueryString(queryParams);
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
        // headerParams must not be null; its headers are added before the fixed ones.
        headerParams.forEach(request::header);
        if (accept != null) {
            request.header("Accept", accept);
        }
        // With an Authentication, the credentials it returns for the given ones are used; without
        // one, the given credentials are used as they are. No access token means no Authorization
        // header.
        Credentials current = authentication != null ? authentication.getValidCredentials(credentials) : credentials;
        if (current != null && current.getAccessToken() != null) {
            request.header("Authorization", "Bearer " + current.getAccessToken());
        }
        // A String body, such as prebuilt JSON, goes out unchanged; the mapper writes any other
        // object.
        String payload = serialize(body);
        // Form parameters are used only when there is no body, and then they override the given
        // content type. {"a b": 1, "c": "d&e"} gives, in map order, "a%20b=1&c=d%26e".
        if (payload == null && formParams != null && !formParams.isEmpty()) {
            payload = formParams.entrySet().stream()
                    .map(e -> escapeString(e.getKey()) + "=" + escapeString(String.valueOf(e.getValue())))
                    .collect(Collectors.joining("&"));
            contentType = "application/x-www-form-urlencoded";
        }
        // Without a payload, no Content-Type is sent and the request has an empty body.
        if (payload != null) {
            request.header("Content-Type", contentType);
        }
        request.method(method, payload != null ? HttpRequest.BodyPublishers.ofString(payload)
                : HttpRequest.BodyPublishers.noBody());
        // send throws for any status of 300 or above, so the response here is always below 300.
        HttpResponse<String> response = send(request.build(), HttpResponse.BodyHandlers.ofString());
        // The headers are those of the HttpResponse. The data is null when no return type is given
        // or the body is blank.
        return new ApiResponse<>(response.statusCode(), response.headers().map(), deserialize(response.body(), returnType));
    }

    /**
     * Sends a request built by the caller, such as a transfer to a signed URL, with the same pacing,
     * retries and error handling as invokeAPI.
     */
    public <R> HttpResponse<R> send(HttpRequest request, HttpResponse.BodyHandler<R> bodyHandler) {
        // Counts the retries already made. A request is sent at most getMaxRetries() + 1 times, so
        // four times for three retries.
        int attempt = 0;
        while (true) {
            try {
                // Pauses before every attempt, retries included, for as long as the rate limiter
                // asks.
                Thread.sleep(rateLimiter.getWaitTimeMillis());
                HttpResponse<R> response = httpClient.send(request, bodyHandler);
                int status = response.statusCode();
                // Any status below 300 counts as success. The response goes back to the caller,
                // which then owns an InputStream body.
                if (status < 300) {
                    return response;
                }
                // The error body is read into text for the exception and for the quota check; an
                // InputStream body is read fully and closed.
                String errorBody = readError(response.body());
                // Only 429, or a body that the retry configuration calls a quota error, is
                // retried. Any other error status throws at once.
                boolean quota = status == 429 || retryConfig.isQuotaLimitExceeded(errorBody);
                if (!quota || attempt >= retryConfig.getMaxRetries()) {
                    throw new ApiException(status, "HTTP " + status + " for " + request.method() + " " + request.uri(), errorBody);
                }
                // Doubles the pause on each retry, up to the maximum. With an initial 1000 ms and
                // a maximum of 8000 ms, retries wait 1000, 2000, 4000, 8000 and 8000 ms. The
                // exponent stops at 30.
                long backoff = Math.min(retryConfig.getInitialBackoffMs() << Math.min(attempt, 30), retryConfig.getMaxBackoffMs());
                log.debug("Quota exceeded on {}, retry {} in {} ms", request.uri(), attempt + 1, backoff);
                Thread.sleep(backoff);
                attempt++;
            } catch (IOException e) {
                throw new ApiException(e);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that code further up still sees the interruption.
                Thread.currentThread().interrupt();
                throw new ApiException(e);
            }
        }
    }

    /**
     * Turns whatever the body handler produced into text: a stream or byte array as UTF-8,
     * anything else through String.valueOf.
     */
    private static String readError(Object body) throws IOException {
        if (body instanceof InputStream stream) {
            try (stream) {
                return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return body instanceof byte[] bytes ? new String(bytes, StandardCharsets.UTF_8) : String.valueOf(body);
    }

    private String buildQueryString(List<Pair> queryParams) {
        // A null or empty list gives no query string.
        if (queryParams == null || queryParams.isEmpty()) {
            return "";
        }
        // Pairs with a null name or value are dropped, and order is kept: [("filter[id]", "a,b")]
        // gives "?filter%5Bid%5D=a%2Cb". If every pair is dropped, the result is a lone "?".
        return queryParams.stream()
                .filter(p -> p.getName() != null && p.getValue() != null)
                .map(p -> escapeString(p.getName()) + "=" + escapeString(p.getValue()))
                .collect(Collectors.joining("&", "?", ""));
    }

    private String serialize(Object body) {
        // null and String bodies pass through unchanged.
        if (body == null || body instanceof String) {
            return (String) body;
        }
        try {
            return objectMapper.writeValueAsString(body);
        } catch (IOException e) {
            // A body the mapper cannot write fails the call before anything is sent.
            throw new ApiException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T deserialize(String body, GenericType<T> returnType) {
        // No return type, or an empty or blank answer, gives null data.
        if (returnType == null || body == null || body.isBlank()) {
            return null;
        }
        // A String return type gets the raw text without parsing.
        if (returnType.getRawType() == String.class) {
            return (T) body;
        }
        try {
            // The full generic type from GenericType is kept, so a List of a model decodes its
            // elements as that model.
            return objectMapper.readValue(body, objectMapper.getTypeFactory().constructType(returnType.getType()));
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }
}
