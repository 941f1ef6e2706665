/*
 * Holds the base path and access token shared by the API classes and turns each of their calls
 * into one GET request through a single RestTemplate. setBasePath must be called before invokeAPI,
 * because the URL is built by concatenating basePath and path.
 */
package com.renlerex.checkpoint;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Sends the requests of the Checkpoint API classes to the base path of a region with the bearer
 * access token.
 */
public class ApiClient
{
    /**
     * One RestTemplate serves every request made through this client.
     */
    private final RestTemplate restTemplate = new RestTemplate();
    private String basePath;
    private String accessToken;

    public String getBasePath()
    {
        return basePath;
    }

    public void setBasePath(String basePath)
    {
        this.basePath = basePath;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * Sends a GET to basePath + path, where {name} in the path is replaced by the encoded path
     * parameter.
     *
     * @throws org.springframework.web.client.RestClientException when the request fails or the
     *             service answers an error
     */
    public <T> ResponseEntity<T> invokeAPI(String path, Map<String, ?> pathParams, ParameterizedTypeReference<T> returnType)
    {
        // Path variables are expanded before encoding. For example, a projectId of "a b" fills
        // {projectId} and is sent as "a%20b". A path without variables takes an empty map.
        URI uri = UriComponentsBuilder.fromHttpUrl(basePath + path).buildAndExpand(pathParams).encode().toUri();
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(List.of(MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN));
        // Without a token the request is still sent, just without an Authorization header.
        if (accessToken != null) {
            headers.setBearerAuth(accessToken);
        }
        return restTemplate.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers), returnType);
    }
}
