/*
 * Lists every user of one project by repeating a GET on the project's users endpoint through an
 * ApiClient, by default the shared one from Configuration. getUsers asks for pages of 100, adds
 * each page's results to one list and uses the pagination total to decide when to stop.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiException;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.Pagination;
import com.evrinex.client.model.ProjectUser;
import com.evrinex.client.model.ProjectUsers;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountApi {
    private ApiClient apiClient;

    public AccountApi() {
        this(Configuration.getDefaultApiClient());
    }

    public AccountApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public List<ProjectUser> getUsers(String projectId, Authentication authentication, Credentials credentials) throws ApiException {
        Object localVarPostBody = null;

        // verify the required parameter 'projectId' is set
        if (projectId == null) {
            // Thrown before any request is made, with the HTTP-style status 400.
            throw new ApiException(400, "Missing the required parameter 'projectId' when calling getUsers");
        }

        // create path and map variables
        String localVarPath = "/construction/admin/v1/projects/{projectId}/users".replaceAll("\\{projectId\\}", apiClient.escapeString(projectId.toString()));

        // query params
        Map<String, String> localVarQueryParams = new HashMap<String, String>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        final String[] localVarAccepts = {"application/vnd.api+json", "application/json"};
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {"application/vnd.api+json"};
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        GenericType<ProjectUsers> localVarReturnType = new GenericType<ProjectUsers>() {
        };

        // pageNum is advanced by the count of users received rather than by one, so after each
        // page it equals the number of users fetched so far.
        List<ProjectUser> projectUsers = new ArrayList<>();
        int pageNum = 0;
        while (true) {
            List<Pair> localVarPaginatedQueryParams = ApiClient.buildPagedQueryParams(pageNum, 100);

            ProjectUsers result = apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", localVarPaginatedQueryParams, localVarPostBody, localVarQueryParams, localVarHeaderParams, localVarAccept, localVarContentType, localVarReturnType).getData();
            // A missing body or missing results ends paging and returns what has been collected.
            if (result == null || result.getResults() == null) {
                break;
            }

            List<ProjectUser> users = result.getResults();
            projectUsers.addAll(users);
            Pagination pagination = result.getPagination();
            // Example: with a total of 137, the first page adds 100 and pageNum becomes 100; the
            // second adds 37, pageNum becomes 137 and 137 >= 137 stops the loop.
            pageNum += users.size();

            // Paging stops when a page is empty, when the total is unknown or when the received
            // count reaches the reported total.
            if (users.isEmpty() || pagination == null || pageNum >= pagination.getTotalResults()) {
                break;
            }
        }

        // Empty when the first response has no results.
        return projectUsers;
    }
}
