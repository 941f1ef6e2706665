/*
 * Reads and creates items of a project through the held ApiClient. getItem sends a GET and decodes
 * an Item. postItem sends the CreateItem body as JSON written by the client's ObjectMapper and
 * decodes an ItemCreated.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.CreateItem;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemCreated;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps the item endpoints of the data service; every request goes through the held ApiClient.
 */
public class ItemsApi {
    private ApiClient apiClient;

    public ItemsApi() {
        this(Configuration.getDefaultApiClient());
    }

    public ItemsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns an item with its tip version among the included resources.
     */
    public ApiResponse<Item> getItem(String projectId, String itemId, Authentication authentication,
            Credentials credentials) {
        // Both ids are escaped, so a / in an id cannot split the path.
        String localVarPath = "/data/v1/projects/{project_id}/items/{item_id}"
                .replaceAll("\\{" + "project_id" + "\\}", apiClient.escapeString(projectId))
                .replaceAll("\\{" + "item_id" + "\\}", apiClient.escapeString(itemId));

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", new ArrayList<Pair>(), null,
                new HashMap<String, String>(), new HashMap<String, Object>(), accept(), contentType(),
                new GenericType<Item>() {});
    }

    /**
     * Creates an item together with its first version.
     */
    public ApiResponse<ItemCreated> postItem(String projectId, CreateItem body, Authentication authentication,
            Credentials credentials) {
        // Only the project id is in the path; the item data travels in the body.
        String localVarPath = "/data/v1/projects/{project_id}/items"
                .replaceAll("\\{" + "project_id" + "\\}", apiClient.escapeString(projectId));

        // The body is not a String, so the mapper writes it and leaves out null fields. The
        // application/vnd.api+json content type is sent with it.
        return apiClient.invokeAPI(authentication, credentials, localVarPath, "POST", new ArrayList<Pair>(), body,
                new HashMap<String, String>(), new HashMap<String, Object>(), accept(), contentType(),
                new GenericType<ItemCreated>() {});
    }

    /**
     * Shared by both calls; yields application/vnd.api+json.
     */
    private String accept() {
        return apiClient.selectHeaderAccept(new String[] { "application/vnd.api+json", "application/json" });
    }

    /**
     * Only postItem sends this, since getItem has no body.
     */
    private String contentType() {
        return apiClient.selectHeaderContentType(new String[] { "application/vnd.api+json" });
    }
}
