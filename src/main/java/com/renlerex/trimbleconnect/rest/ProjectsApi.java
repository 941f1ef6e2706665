/*
 * Wraps the project endpoints over the ApiClient: a list of all projects, and the details of one
 * project by its id.
 */
package com.renlerex.trimbleconnect.rest;

import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.rest.model.ProjectDetailsResponse;

import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * The projects of the signed-in user in the region of the client's base path.
 */
public class ProjectsApi
{
    private final ApiClient apiClient;

    public ProjectsApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    /**
     * Lists the projects, in the order of sort ("+name" for ascending names).
     */
    public List<ProjectDetailsResponse> listallProjects(Boolean fullyLoaded, Boolean minimal, String sort)
    {
        // A fresh map per call; the two flags and sort become the query parameters of GET
        // /projects.
        MultiValueMap<String, String> queryParams = ApiClient.queryParams();
        ApiClient.addQueryParam(queryParams, "fullyLoaded", fullyLoaded);
        ApiClient.addQueryParam(queryParams, "minimal", minimal);
        ApiClient.addQueryParam(queryParams, "sort", sort);
        // The JSON array is read as a list of ProjectDetailsResponse, and only the body is
        // returned.
        return apiClient.invokeAPI("/projects", HttpMethod.GET, Map.of(), queryParams, null,
            new ParameterizedTypeReference<List<ProjectDetailsResponse>>() {}).getBody();
    }

    public ResponseEntity<ProjectDetailsResponse> getProjectDetailsWithHttpInfo(String projectId)
    {
        // projectId fills the path and no query is sent; the ResponseEntity is returned whole, so
        // callers see status and headers too.
        return apiClient.invokeAPI("/projects/{projectId}", HttpMethod.GET, Map.of("projectId", projectId),
            ApiClient.queryParams(), null, new ParameterizedTypeReference<ProjectDetailsResponse>() {});
    }
}
