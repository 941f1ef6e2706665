/*
 * Provides a lazily created singleton whose ApiClient targets the environment's API address with
 * the shared user agent but no authorization header. getPublicIp sends an unauthenticated GET of
 * ip and flattens the answer into one string.
 */
package com.renlerex.os.integration;

import com.renlerex.os.ApiClient;
import com.renlerex.os.model.PublicIP;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.integration.Headers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

/**
 * Asks the backend which public address the requests of this computer come from.
 */
final class IpIntegration {

    private static final Logger logger = LoggerFactory.getLogger(IpIntegration.class);
    /**
     * Shared across environments: once it is created, later calls with another environment still
     * get the first client.
     */
    private static IpIntegration instance;

    private final ApiClient apiClient;

    private IpIntegration(BackendEnvironment environment) {
        apiClient = new ApiClient().setBasePath(EnvironmentConfig.getApiUrl(environment))
                                   .setUserAgent(Headers.getUserAgent());
    }

    /**
     * The environment is used only on the first call.
     */
    static synchronized IpIntegration getInstance(BackendEnvironment environment) {
        if (instance == null) {
            instance = new IpIntegration(environment);
        }
        return instance;
    }

    /**
     * The addresses joined with commas, or an empty string when the backend cannot be reached.
     */
    String getPublicIp() {
        try {
            PublicIP ip = apiClient.invokeAPI("ip", HttpMethod.GET, null, PublicIP.class).getBody();
            // Several addresses become one string, so ["a", "b"] gives "a,b". A missing body or a
            // missing list gives an empty string.
            return ip != null && ip.getIp() != null ? String.join(",", ip.getIp()) : "";
        } catch (RestClientException e) {
            // Only RestClientException is caught here; other runtime errors reach the caller.
            logger.warn("Public IP could not be retrieved: {}", e.getMessage());
            return "";
        }
    }
}
