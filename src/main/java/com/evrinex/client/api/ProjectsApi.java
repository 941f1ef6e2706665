/*
 * Reads the projects of a hub and creates storage objects and versions in a project, all through
 * the held ApiClient. The public hub project methods meet in getHubProjectsPage, which builds the
 * filters and the page number. One returns a single page as it comes; the other walks the pages
 * from number 0 and gathers every Project until no next link is left. postStorage builds its
 * JSON:API body with json-simple and sends it as a String, while postVersion hands a model to the
 * client's ObjectMapper.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.CreateVersion;
import com.evrinex.client.model.Project;
import com.evrinex.client.model.Projects;
import com.evrinex.client.model.StorageCreated;
import com.evrinex.client.model.VersionCreated;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * Wraps the project endpoints: the projects of a hub, and the storage objects and versions created
 * in a project; every request goes through the held ApiClient.
 */
public class ProjectsApi {
    private ApiClient apiClient;

    public ProjectsApi() {
        this(Configuration.getDefaultApiClient());
    }

    public ProjectsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns one page of the projects of a hub, filtered by id and extension type where these
     * are given.
     */
    public ApiResponse<Projects> getHubProjects(String hubId, List<String> filterId, List<String> filterExtensionType,
            Authentication authentication, Credentials credentials) {
        // No page number is sent, so the request carries only the filters.
        return getHubProjectsPage(hubId, filterId, filterExtensionType, null, authentication, credentials);
    }

    /**
     * Returns all projects of a hub, following the next links page by page.
     */
    public List<Project> getHubProjects(String hubId, Authentication authentication, Credentials credentials) {
        List<Project> projects = new ArrayList<>();
        // Pages are numbered from 0, and the number is raised after each request.
        int pageNumber = 0;
        while (true) {
            // Trace: with three pages, where page 2 has no next link, the loop sends
            // page[number]=0, 1 and 2 and returns the projects of all three.
            Projects page = getHubProjectsPage(hubId, null, null, pageNumber++, authentication, credentials).getData();
            // A response without data ends the walk and keeps what was gathered so far, which may
            // be an empty list.
            if (page == null || page.getData() == null) {
                return projects;
            }
            projects.addAll(page.getData());
            // The next link is only checked for presence; the page number, not the link, drives
            // the next request.
            if (page.getLinks() == null || page.getLinks().getNext() == null) {
                return projects;
            }
        }
    }

    private ApiResponse<Projects> getHubProjectsPage(String hubId, List<String> filterId,
            List<String> filterExtensionType, Integer pageNumber, Authentication authentication,
            Credentials credentials) {
        String localVarPath = "/project/v1/hubs/{hub_id}/projects"
                .replaceAll("\\{" + "hub_id" + "\\}", apiClient.escapeString(hubId));

        // Filters use the wrapped names filter[id] and filter[extension.type]; null or empty lists
        // add nothing.
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        HubsApi.addFilter(localVarQueryParams, "filter[id]", filterId);
        HubsApi.addFilter(localVarQueryParams, "filter[extension.type]", filterExtensionType);
        // The page number is left out for a single-page request.
        if (pageNumber != null) {
            localVarQueryParams.add(new Pair("page[number]", pageNumber.toString()));
        }

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", localVarQueryParams, null,
                new HashMap<String, String>(), new HashMap<String, Object>(), accept(), contentType(),
                new GenericType<Projects>() {});
    }

    /**
     * Returns one project of a hub with its relationships.
     */
    public ApiResponse<Project> getProject(String hubId, String projectId, Authentication authentication,
            Credentials credentials) {
        // Both ids are escaped before they replace the placeholders.
        String localVarPath = "/project/v1/hubs/{hub_id}/projects/{project_id}"
                .replaceAll("\\{" + "hub_id" + "\\}", apiClient.escapeString(hubId))
                .replaceAll("\\{" + "project_id" + "\\}", apiClient.escapeString(projectId));

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", new ArrayList<Pair>(), null,
                new HashMap<String, String>(), new HashMap<String, Object>(), accept(), contentType(),
                new GenericType<Project>() {});
    }

    /**
     * Creates a storage object named fileName in a folder; its id is the URN the bytes are
     * uploaded to.
     */
    public ApiResponse<StorageCreated> postStorage(String projectId, String fileName, String folderId,
            Authentication authentication, Credentials credentials) {
        String localVarPath = "/data/v1/projects/{project_id}/storage"
                .replaceAll("\\{" + "project_id" + "\\}", apiClient.escapeString(projectId));

        // {"jsonapi":{"version":"1.0"},"data":{"type":"objects","attributes":{"name":fileName},
        // "relationships":{"target":{"data":{"type":"folders","id":folderId}}}}}
        JSONObject target = new JSONObject();
        // json-simple objects are maps, so the key order in the sent text may differ from the
        // shape shown above.
        target.put("type", "folders");
        target.put("id", folderId);
        JSONObject targetData = new JSONObject();
        targetData.put("data", target);
        JSONObject relationships = new JSONObject();
        relationships.put("target", targetData);
        JSONObject attributes = new JSONObject();
        attributes.put("name", fileName);
        JSONObject data = new JSONObject();
        data.put("type", "objects");
        data.put("attributes", attributes);
        data.put("relationships", relationships);
        JSONObject jsonapi = new JSONObject();
        jsonapi.put("version", "1.0");
        JSONObject body = new JSONObject();
        body.put("jsonapi", jsonapi);
        body.put("data", data);

        // body.toString() is a String, so ApiClient sends it unchanged instead of passing it
        // through the ObjectMapper. The Content-Type is application/vnd.api+json.
        return apiClient.invokeAPI(authentication, credentials, localVarPath, "POST", new ArrayList<Pair>(),
                body.toString(), new HashMap<String, String>(), new HashMap<String, Object>(), accept(),
                contentType(), new GenericType<StorageCreated>() {});
    }

    /**
     * Adds a version to an existing item.
     */
    public ApiResponse<VersionCreated> postVersion(String projectId, CreateVersion body,
            Authentication authentication, Credentials credentials) {
        String localVarPath = "/data/v1/projects/{project_id}/versions"
                .replaceAll("\\{" + "project_id" + "\\}", apiClient.escapeString(projectId));

        // The client's ObjectMapper writes the CreateVersion, leaving out null fields and reading
        // fields directly.
        return apiClient.invokeAPI(authentication, credentials, localVarPath, "POST", new ArrayList<Pair>(), body,
                new HashMap<String, String>(), new HashMap<String, Object>(), accept(), contentType(),
                new GenericType<VersionCreated>() {});
    }

    /**
     * Gives application/vnd.api+json, the first JSON type offered.
     */
    private String accept() {
        return apiClient.selectHeaderAccept(new String[] { "application/vnd.api+json", "application/json" });
    }

    /**
     * Gives application/vnd.api+json, which is sent only with postStorage and postVersion, the
     * calls that have a body.
     */
    private String contentType() {
        return apiClient.selectHeaderContentType(new String[] { "application/vnd.api+json" });
    }
}
