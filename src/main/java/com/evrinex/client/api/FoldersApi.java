/*
 * Builds the query of the folder contents call and passes it to the held ApiClient. The overload
 * with lists turns each non-empty list into one comma-separated filter pair through
 * HubsApi.addFilter. It hands those pairs to the overload that takes pairs, which wraps every name
 * as filter[name] and adds the paging values. The answer is decoded as a JsonApiCollection.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.JsonApiCollection;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps the folder contents endpoint of the data service; every request goes through the held
 * ApiClient.
 */
public class FoldersApi {
    private ApiClient apiClient;

    /**
     * Uses the client shared through Configuration.
     */
    public FoldersApi() {
        this(Configuration.getDefaultApiClient());
    }

    public FoldersApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns one page of the folders and items of a folder, with the tip versions of the items
     * included, filtered by type, id and extension type where these are given.
     */
    public ApiResponse<JsonApiCollection> getFolderContents(String projectId, String folderId, List<String> filterType,
            List<String> filterId, List<String> filterExtensionType, Integer pageNumber, Integer pageLimit,
            Authentication authentication, Credentials credentials) {
        // Names are given bare, because the other overload adds the filter[...] wrapper.
        // filterType ["items", "folders"] becomes ("type", "items,folders") and then
        // filter[type]=items,folders. Null or empty lists add nothing.
        List<Pair> filters = new ArrayList<Pair>();
        HubsApi.addFilter(filters, "type", filterType);
        HubsApi.addFilter(filters, "id", filterId);
        HubsApi.addFilter(filters, "extension.type", filterExtensionType);
        return getFolderContents(projectId, folderId, filters, pageNumber, pageLimit, authentication, credentials);
    }

    /**
     * Returns one page of the contents of a folder that match every given filter; a pair
     * ("displayName", "a.ifc") is sent as filter[displayName]=a.ifc.
     */
    public ApiResponse<JsonApiCollection> getFolderContents(String projectId, String folderId, List<Pair> filters,
            Integer pageNumber, Integer pageLimit, Authentication authentication, Credentials credentials) {
        // The escaped values hold only letters, digits, % and the marks URLEncoder leaves alone,
        // never $ or \, so replaceAll inserts them literally.
        String localVarPath = "/data/v1/projects/{project_id}/folders/{folder_id}/contents"
                .replaceAll("\\{" + "project_id" + "\\}", apiClient.escapeString(projectId))
                .replaceAll("\\{" + "folder_id" + "\\}", apiClient.escapeString(folderId));

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        // Filters keep their order, and two pairs with the same name are both sent.
        if (filters != null) {
            for (Pair filter : filters) {
                localVarQueryParams.add(new Pair("filter[" + filter.getName() + "]", filter.getValue()));
            }
        }
        // A null page number or limit leaves that parameter out of the query.
        if (pageNumber != null) {
            localVarQueryParams.add(new Pair("page[number]", pageNumber.toString()));
        }
        if (pageLimit != null) {
            localVarQueryParams.add(new Pair("page[limit]", pageLimit.toString()));
        }

        // Both offered types are JSON, so the first, application/vnd.api+json, is chosen. The
        // content type is not sent on this GET, which has no body.
        final String localVarAccept = apiClient.selectHeaderAccept(new String[] { "application/vnd.api+json", "application/json" });
        final String localVarContentType = apiClient.selectHeaderContentType(new String[] { "application/vnd.api+json" });

        // Empty header and form maps are passed because invokeAPI iterates the header map.
        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", localVarQueryParams, null,
                new HashMap<String, String>(), new HashMap<String, Object>(), localVarAccept, localVarContentType,
                new GenericType<JsonApiCollection>() {});
    }
}
