/*
 * Calls the hub and top folder endpoints through the held ApiClient and decodes the answers into
 * Hubs and Folders. Filter lists become single comma-separated query pairs through addFilter,
 * which FoldersApi and ProjectsApi also use. The Accept and Content-Type values are chosen on each
 * call from the same JSON:API types.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.Folders;
import com.evrinex.client.model.Hubs;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the hub endpoints of the project service; every request goes through the held ApiClient.
 */
public class HubsApi {
    private ApiClient apiClient;

    public HubsApi() {
        this(Configuration.getDefaultApiClient());
    }

    public HubsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Lists the hubs the user can reach, filtered by id and extension type where these are given.
     */
    public ApiResponse<Hubs> getHubs(List<String> filterId, List<String> filterExtensionType,
            Authentication authentication, Credentials credentials) {
        // Passes no name filter, so the query carries only the id and extension type filters.
        return getHubs(filterId, null, filterExtensionType, authentication, credentials);
    }

    /**
     * Lists the hubs the user can reach, filtered by id, name and extension type where these are
     * given.
     */
    public ApiResponse<Hubs> getHubs(List<String> filterId, List<String> filterName, List<String> filterExtensionType,
            Authentication authentication, Credentials credentials) {
        String localVarPath = "/project/v1/hubs";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        // Here the names already hold the filter[...] wrapper, unlike the bare names FoldersApi
        // passes. filterId ["a", "b"] adds filter[id]=a,b, which ApiClient escapes to
        // filter%5Bid%5D=a%2Cb.
        addFilter(localVarQueryParams, "filter[id]", filterId);
        addFilter(localVarQueryParams, "filter[name]", filterName);
        addFilter(localVarQueryParams, "filter[extension.type]", filterExtensionType);

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", localVarQueryParams, null,
                new HashMap<String, String>(), new HashMap<String, Object>(), accept(), contentType(),
                new GenericType<Hubs>() {});
    }

    /**
     * Lists the top folders of a project that the user may see.
     */
    public ApiResponse<Folders> getTopFolders(String hubId, String projectId, Authentication authentication,
            Credentials credentials) {
        // Both ids are escaped before they replace the placeholders, so a value with / stays
        // inside its own path segment.
        String localVarPath = "/project/v1/hubs/{hub_id}/projects/{project_id}/topFolders"
                .replaceAll("\\{" + "hub_id" + "\\}", apiClient.escapeString(hubId))
                .replaceAll("\\{" + "project_id" + "\\}", apiClient.escapeString(projectId));

        // invokeAPI needs a non-null header map. The form parameters are empty, so with no body
        // the request goes out empty.
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", new ArrayList<Pair>(), null,
                localVarHeaderParams, localVarFormParams, accept(), contentType(), new GenericType<Folders>() {});
    }

    /**
     * Adds one pair with the comma-separated values; none for a null or empty list.
     */
    static void addFilter(List<Pair> queryParams, String name, List<String> values) {
        // Values are joined as given, with no escaping or trimming; ApiClient escapes the joined
        // string later.
        if (values != null && !values.isEmpty()) {
            queryParams.add(new Pair(name, String.join(",", values)));
        }
    }

    /**
     * Returns application/vnd.api+json, the first JSON type offered.
     */
    private String accept() {
        return apiClient.selectHeaderAccept(new String[] { "application/vnd.api+json", "application/json" });
    }

    /**
     * Returns application/vnd.api+json, which is sent only for requests with a body.
     */
    private String contentType() {
        return apiClient.selectHeaderContentType(new String[] { "application/vnd.api+json" });
    }
}
