/*
 * Wraps two relationship service endpoints on top of a shared ApiClient. The PUT links one issue
 * to one document lineage. The paged POST to relationships:intersect collects the relationships of
 * an issue. Both public methods put the escaped container id into the path, let the client pick
 * the Accept and Content-Type headers, and pass a json-simple body plus the caller's
 * Authentication and Credentials to ApiClient.invokeAPI. The intersect query runs through
 * mostrarRelacionamento, which repeats the call with tokens from buildContinuationParams until a
 * page comes back without one.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.Page;
import com.evrinex.client.model.Relationship;
import com.evrinex.client.model.Relationships;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class RelationshipsApi {
    /**
     * Client used for every request; after setApiClient, all later calls go through the new one.
     */
    private ApiClient apiClient;

    public RelationshipsApi() {
        this(Configuration.getDefaultApiClient());
    }

    public RelationshipsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Sends a PUT whose body is a one-element JSON array holding one entities pair: the issue
     * given by issueId and the document lineage given by documentLineageId, each tagged with its
     * domain and type. Returns the whole ApiResponse, whose data is decoded as a list of
     * Relationship.
     */
    public ApiResponse<List<Relationship>> putRelationships(String vContainerId, String issueId,
            String documentLineageId, Authentication authentication, Credentials credentials) {

        Object localVarPostBody = null;
        // create path and map variables
        String localVarPath = "/bim360/relationship/v2/containers/{containerId}/relationships"
                .replaceAll("\\{" + "containerId" + "\\}",
                        apiClient.escapeString(vContainerId.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();

        final String[] accepts = {
                "application/vnd.api+json",
                "application/json"
        };
        final String accept = apiClient.selectHeaderAccept(accepts);

        final String[] contentTypes = {
                "application/vnd.api+json"
        };
        final String contentType = apiClient.selectHeaderContentType(contentTypes);

        // The anonymous subclass keeps List<Relationship> available at runtime despite erasure, so
        // the response can be decoded into that type.
        GenericType<List<Relationship>> localVarReturnType = new GenericType<List<Relationship>>() {};

        JSONObject issueObject = new JSONObject();
        issueObject.put("domain", "autodesk-bim360-issue");
        issueObject.put("type", "issue");
        issueObject.put("id", issueId);

        JSONObject documentObject = new JSONObject();
        documentObject.put("domain", "autodesk-bim360-documentmanagement");
        documentObject.put("type", "documentlineage");
        documentObject.put("id", documentLineageId);

        JSONArray entities = new JSONArray();
        entities.add(issueObject);
        entities.add(documentObject);

        JSONObject entitiesObject = new JSONObject();
        entitiesObject.put("entities", entities);

        JSONArray body = new JSONArray();
        body.add(entitiesObject);

        // The body is sent as an already serialized string, shaped like
        // [{"entities":[{issue},{documentlineage}]}]; JSONObject is a hash map, so key order
        // inside each object is not fixed.
        localVarPostBody = body.toString();

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "PUT", queryParams, localVarPostBody,
                headerParams, formParams, accept, contentType, localVarReturnType);
    }

    /**
     * Builds a POST body naming the single issue under entities and four entity kinds under
     * withEntities: issues, photos, assets and document lineages. Unlike putRelationships it
     * returns a plain list that mostrarRelacionamento gathers across all pages, not an
     * ApiResponse.
     */
    public List<Relationship> getIssueRelationships(String vContainerId, String itemId, Authentication authentication,
            Credentials credentials) {

        // create path and map variables
        String localVarPath = "/bim360/relationship/v2/containers/{containerId}/relationships:intersect"
                .replaceAll("\\{" + "containerId" + "\\}", apiClient.escapeString(vContainerId.toString()));

        final String[] accepts = {
                "application/vnd.api+json",
                "application/json"
        };
        final String accept = apiClient.selectHeaderAccept(accepts);

        final String[] contentTypes = {
                "application/vnd.api+json"
        };
        final String contentType = apiClient.selectHeaderContentType(contentTypes);

        GenericType<Relationships> localVarReturnType = new GenericType<Relationships>() {};

        // withEntities entries carry only domain and type, with no id, so they select kinds of
        // related entity; only entities carries a concrete id.
        JSONObject objBody = new JSONObject();
        JSONArray withEntitiesArray = new JSONArray();
        JSONObject withEntity0 = new JSONObject();
        withEntity0.put("domain", "autodesk-bim360-issue");
        withEntity0.put("type", "issue");
        withEntitiesArray.add(withEntity0);

        JSONObject withEntity1 = new JSONObject();
        withEntity1.put("domain", "autodesk-construction-photo");
        withEntity1.put("type", "photo");
        withEntitiesArray.add(withEntity1);

        JSONObject withEntity2 = new JSONObject();
        withEntity2.put("domain", "autodesk-bim360-asset");
        withEntity2.put("type", "asset");
        withEntitiesArray.add(withEntity2);

        JSONObject withEntity3 = new JSONObject();
        withEntity3.put("domain", "autodesk-bim360-documentmanagement");
        withEntity3.put("type", "documentlineage");
        withEntitiesArray.add(withEntity3);

        JSONArray entitiesArrays = new JSONArray();

        JSONObject entit0 = new JSONObject();
        entit0.put("id", itemId);
        entit0.put("type", "issue");
        entit0.put("domain", "autodesk-bim360-issue");
        entitiesArrays.add(entit0);

        objBody.put("withEntities", withEntitiesArray);
        objBody.put("entities", entitiesArrays);

        return (mostrarRelacionamento(authentication, credentials, localVarPath, objBody, accept, contentType,
                localVarReturnType));
    }

    /**
     * Posts the same body once per page and appends each page's relationships to one list. The
     * first call has no query parameters, and each later call carries the previous page's
     * continuationToken. Paging stops when a page has no Page or no token, or when the decoded
     * data is null. Example: a first page with token "a" and a second page without a token give
     * two calls, the second with continuationToken=a, and one combined list.
     */
    private List<Relationship> mostrarRelacionamento(Authentication authentication, Credentials credentials,
            String localVarPath, JSONObject objBody, String accept, String contentType,
            GenericType<Relationships> localVarReturnType) {
        String localVarMethod = "POST";

        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();

        String localVarBody;

        List<Relationship> list = new ArrayList<>();

        // request pages until the response carries no continuation token
        String next = null;
        do {
            queryParams.clear();
            // A fresh list replaces the previous page's parameters, so only the latest token is
            // ever sent.
            queryParams = buildContinuationParams(next);
            // objBody is never modified, so every page request sends identical JSON.
            localVarBody = objBody.toString();

            Relationships rels = apiClient
                    .invokeAPI(authentication, credentials, localVarPath, localVarMethod, queryParams, localVarBody,
                            headerParams, formParams, accept, contentType, localVarReturnType)
                    .getData();

            // A null payload ends paging and keeps the relationships already gathered instead of
            // failing.
            if (rels == null) {
                return list;
            }
            list.addAll(rels.getRelationships());
            Page page = rels.getPage();
            if (page != null)
                next = page.getContinuationToken();
            else
                next = null;

        } while (next != null);

        return list;
    }

    /**
     * Empty for the first request (next is null), otherwise exactly one continuationToken pair.
     */
    private static List<Pair> buildContinuationParams(String next) {
        List<Pair> result = new ArrayList<>();
        if (next != null) {
            result.add(new Pair("continuationToken", next));
        }

        return result;
    }

}
