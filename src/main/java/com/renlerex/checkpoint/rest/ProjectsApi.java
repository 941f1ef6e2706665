/*
 * Reads the project list and the member list of a project through the shared ApiClient. Each call
 * is a single GET whose JSON body is mapped to the response type given as a
 * ParameterizedTypeReference.
 */
package com.renlerex.checkpoint.rest;

import com.renlerex.checkpoint.ApiClient;
import com.renlerex.checkpoint.rest.model.ProjectMembersResponse;
import com.renlerex.checkpoint.rest.model.ProjectsResponse;

import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.ResponseEntity;

/**
 * The projects of the signed-in user and their members.
 */
public class ProjectsApi
{
    private final ApiClient apiClient;

    public ProjectsApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    public ProjectsResponse apiFilesV1ProjectsGet()
    {
        return apiFilesV1ProjectsGetWithHttpInfo().getBody();
    }

    public ResponseEntity<ProjectsResponse> apiFilesV1ProjectsGetWithHttpInfo()
    {
        // This path has no variables, so an empty map is passed for expansion.
        return apiClient.invokeAPI("/api/files/v1/projects", Map.of(),
            new ParameterizedTypeReference<ProjectsResponse>() {});
    }

    /**
     * In this class the member list is only offered as the full response; callers take getBody
     * themselves.
     */
    public ResponseEntity<ProjectMembersResponse> apiFilesV1ProjectsProjectIdMembersGetWithHttpInfo(String projectId)
    {
        return apiClient.invokeAPI("/api/files/v1/projects/{projectId}/members", Map.of("projectId", projectId),
            new ParameterizedTypeReference<ProjectMembersResponse>() {});
    }
}
