/*
 * Wraps the issue, comment, issue-type, attribute-definition, attachment and current-user
 * endpoints of two URL families: one under ACC_URI_PREFIX keyed by project, one under
 * BIM360_URI_PREFIX keyed by container. Each public method fills the placeholders of its path
 * template with values escaped by the ApiClient, builds a JSON body where the call needs one, and
 * hands everything to ApiClient.invokeAPI with the accept and content-type headers chosen in
 * setApiClient. List methods go through private fetch helpers that request pages of 100 and join
 * them until the reported total is reached. setApiClient must have run before any request method,
 * since each one dereferences apiClient; both constructors run it.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.evrinex.client.model.Comment;
import com.evrinex.client.model.Comments;
import com.evrinex.client.model.Issue;
import com.evrinex.client.model.IssueAttachment;
import com.evrinex.client.model.IssueAttachments;
import com.evrinex.client.model.IssueAttributeDefinition;
import com.evrinex.client.model.IssueAttributeDefinitions;
import com.evrinex.client.model.IssuePost;
import com.evrinex.client.model.IssueType;
import com.evrinex.client.model.IssueTypes;
import com.evrinex.client.model.Issues;
import com.evrinex.client.model.IssuesUser;
import com.evrinex.client.model.Pagination;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.simple.JSONObject;

public class IssuesApi {

    /**
     * This field is per instance, so each constructor call or setApiClient call replaces the client
     * for this IssuesApi instance only. The chosen accept and content-type headers stay per instance.
     */
    private ApiClient apiClient;

    /**
     * Passed as the header and form maps of every request made by this instance. Methods here add
     * no entries to them, so requests carry no extra headers or form fields from this class.
     */
    private final Map<String, String> headerParams = new HashMap<>();
    private final Map<String, Object> formParams = new HashMap<String, Object>();
    /**
     * Candidate types handed to the ApiClient once, in setApiClient, which picks the accept header
     * from them; the JSON:API type is listed first.
     */
    private final String[] acceptHeaders = { "application/vnd.api+json", "application/json" };
    private final String[] contentTypeHeaders = { "application/vnd.api+json" };
    /**
     * Path prefixes for the two URL families. ACC paths continue with a project id and BIM 360
     * paths with a container id, and each method appends its own template after the prefix.
     */
    public static final String ACC_URI_PREFIX = "/construction/issues/v1/projects/";
    public static final String BIM360_URI_PREFIX = "/issues/v2/containers/";

    /**
     * Results of the header selection in setApiClient, reused by every request until the client is
     * replaced.
     */
    private String acceptHeader;
    private String contentTypeHeader;

    /**
     * Query list passed by the methods that send no query pairs of their own. Nothing in this
     * class adds to it, so those requests go out with an empty query; methods that need parameters
     * build a local list instead.
     */
    private final List<Pair> queryParams = new ArrayList<Pair>();

    /**
     * Uses the process-wide default client from Configuration, so instances built this way share
     * that client object.
     */
    public IssuesApi() {
        this(Configuration.getDefaultApiClient());
    }

    public IssuesApi(ApiClient apiClient) {
        setApiClient(apiClient);
    }

    /**
     * @return the apiClient
     */
    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * @param apiClient the apiClient to set
     */
    public void setApiClient(ApiClient apiClient) {
        // Setting the client and then deriving both headers from it keeps the cached headers in
        // step with the client that sends the requests. A null client fails here with a
        // NullPointerException on the first selection call.
        this.apiClient = apiClient;
        this.acceptHeader = apiClient.selectHeaderAccept(acceptHeaders);
        this.contentTypeHeader = apiClient.selectHeaderContentType(contentTypeHeaders);
    }

    public ApiResponse<IssueAttachment> postBim360Attachment(String containerId, String issueId, String fileName,
            Authentication auth,
            Credentials credentials) {
        // Creates an attachment record on a BIM 360 issue and reads the response as a single
        // IssueAttachment.
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues/{issueId}/attachments";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId));

        // The body holds only the file name and a fixed urnType of "oss", serialised by
        // json-simple, which escapes the file name as a JSON string.
        JSONObject json = new JSONObject();
        json.put("name", fileName);
        json.put("urnType", "oss");
        String requestBody = json.toString();

        return apiClient.invokeAPI(auth, credentials, urlResource, "POST",
                queryParams, requestBody, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<IssueAttachment>() {
                });
    }

    /**
     * Sends a POST with no body to one attachment of a BIM 360 issue; atachmentId fills the
     * {attachmentId} placeholder.
     */
    public ApiResponse<IssueAttachment> postBim360AttachmentUploaded(String containerId, String issueId, String atachmentId,
            Authentication auth,
            Credentials credentials) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues/{issueId}/attachments/{attachmentId}";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId))
                .replaceAll("\\{" + "attachmentId" + "\\}",
                        apiClient.escapeString(atachmentId));

        // This local list shadows the shared queryParams field, so the task=post-upload-process
        // pair goes only into this request and the field stays as it was.
        List<Pair> queryParams = new ArrayList<Pair>();
        queryParams.add(new Pair("task", "post-upload-process"));

        return apiClient.invokeAPI(auth, credentials, urlResource, "POST",
                queryParams, null, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<IssueAttachment>() {
                });
    }

    /**
     * Collects every attachment of a BIM 360 issue by paging with buildPagedQueryParams in steps
     * of 100.
     */
    public List<IssueAttachment> getBim360Attachments(String containerId, String issueId,
            Authentication auth,
            Credentials credentials) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues/{issueId}/attachments";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId));

        List<IssueAttachment> returnList = new ArrayList<IssueAttachment>();
        int totalResults = 0;
        List<IssueAttachment> curIssues;
        Pagination pagination = null;

        do {
            // The offset is the count gathered so far, so each page starts right after the items
            // of the pages before it. For example, after two pages of 100 the third request asks
            // from offset 200.
            List<Pair> pairs = ApiClient.buildPagedQueryParams(totalResults, 100);
            ApiResponse<IssueAttachments> apiRes = apiClient.invokeAPI(auth, credentials, urlResource, "GET",
                    pairs, null, headerParams,
                    formParams, acceptHeader, contentTypeHeader,
                    new GenericType<IssueAttachments>() {
                    });
            IssueAttachments issuesRes = apiRes.getData();
            // A null body or a null results list ends paging and returns the items already
            // collected, so the caller gets a partial list rather than an exception in that case.
            if (issuesRes == null || issuesRes.getResults() == null)
                return returnList;
            curIssues = issuesRes.getResults();
            returnList.addAll(curIssues);
            pagination = issuesRes.getPagination();
            // Paging continues only while the response has pagination, the page was not empty and
            // fewer items have been gathered than its total. A response with no pagination is
            // treated as the last page.
            totalResults += curIssues.size();
        } while (pagination != null && !curIssues.isEmpty() && totalResults < pagination.getTotalResults());

        return returnList;
    }

    /**
     * Lists ACC issues for a project. The caller's filters are sent with every page request, so
     * each page is filtered the same way.
     */
    public List<Issue> getAccIssues(String containerId, Authentication auth, Credentials cred, List<Pair> filters) {
        String requestUrl = ACC_URI_PREFIX + "{project_id}/issues";
        String urlResource = requestUrl.replaceAll("\\{" + "project_id" + "\\}",
                apiClient.escapeString(containerId.toString()));
        // The ACC and BIM 360 issue listings differ only in their path and share fetchIssues for
        // paging and filtering.
        return fetchIssues(auth, cred, urlResource, filters);
    }

    public List<Issue> getBim360Issues(String containerId, Authentication auth, Credentials cred, List<Pair> filters) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId.toString()));
        return fetchIssues(auth, cred, urlResource, filters);
    }

    /**
     * The ACC and BIM 360 comment listings differ only in their prefix and share fetchComments for
     * paging.
     */
    public List<Comment> getAccComments(String containerId, String issueId, Authentication auth, Credentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{containerId}/issues/{issueId}/comments";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId));

        return fetchComments(auth, cred, urlResource);
    }

    /**
     * The JSON body holds only the comment text under "body"; an empty immutable List.of() serves
     * as the query list.
     */
    public ApiResponse<Comment> postAccComment(String containerId, String issueId, String commentBody,
            Authentication auth, Credentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{containerId}/issues/{issueId}/comments";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId));

        JSONObject json = new JSONObject();
        json.put("body", commentBody);
        String requestBody = json.toString();

        List<Pair> queryParams = List.of();

        return apiClient.invokeAPI(auth, cred, urlResource, "POST",
                queryParams, requestBody, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<Comment>() {
                });
    }

    public List<Comment> getBim360Comments(String containerId, String issueId, Authentication auth, Credentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues/{issueId}/comments";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId));

        return fetchComments(auth, cred, urlResource);
    }

    /**
     * Sends the same request as postAccComment under the BIM 360 prefix. Its parameters are typed
     * to the three-legged OAuth classes, so other Authentication or Credentials types do not
     * compile here.
     */
    public ApiResponse<Comment> postBim360Comment(String containerId, String issueId, String commentBody,
            OAuth2ThreeLegged auth, ThreeLeggedCredentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues/{issueId}/comments";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId));

        JSONObject json = new JSONObject();
        json.put("body", commentBody);
        String requestBody = json.toString();

        List<Pair> queryParams = List.of();

        return apiClient.invokeAPI(auth, cred, urlResource, "POST",
                queryParams, requestBody, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<Comment>() {
                });
    }

    /**
     * Both issue-type methods go through fetchIssueTypes, whose page requests also carry
     * include=subtypes.
     */
    public List<IssueType> getBim360IssueTypes(String containerId, Authentication auth, Credentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issue-types";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId));
        return fetchIssueTypes(urlResource, auth, cred);
    }

    public List<IssueType> getAccIssueTypes(String containerId, Authentication auth, Credentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{projectId}/issue-types";
        String urlResource = requestUrl.replaceAll("\\{" + "projectId" + "\\}",
                apiClient.escapeString(containerId));
        return fetchIssueTypes(urlResource, auth, cred);
    }

    /**
     * Stops on a null body or null results, a missing pagination, an empty page, or once the
     * running count reaches the total. With a total of 230 it requests offsets 0, 100 and 200;
     * after the third page the count is 230, which is not below 230, so the loop ends. One
     * GenericType instance is built outside the loop and reused for every page.
     */
    private List<IssueType> fetchIssueTypes(String urlResource, Authentication auth, Credentials cred) {
        List<IssueType> returnList = new ArrayList<IssueType>();
        GenericType<IssueTypes> resType = new GenericType<IssueTypes>() {
        };
        int totalResults = 0;
        List<IssueType> curTypes;
        Pagination pagination = null;

        do {
            List<Pair> pairs = buildIssueTypeQueryParams(totalResults, 100);
            ApiResponse<IssueTypes> apiRes = apiClient.invokeAPI(auth, cred, urlResource, "GET",
                    pairs, null, headerParams, formParams,
                    acceptHeader, contentTypeHeader,
                    resType);
            IssueTypes issuesRes = apiRes.getData();
            if (issuesRes == null || issuesRes.getResults() == null)
                return returnList;
            curTypes = issuesRes.getResults();
            returnList.addAll(curTypes);
            pagination = issuesRes.getPagination();
            totalResults += curTypes.size();
        } while (pagination != null && !curTypes.isEmpty() && totalResults < pagination.getTotalResults());

        return returnList;
    }

    /**
     * Fetches one ACC issue by project and issue id, sending the shared empty queryParams.
     */
    public ApiResponse<Issue> getAccIssue(String containerId, String issueId, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{project_id}/issues/{issue_id}";
        String urlResource = requestUrl.replaceAll("\\{" + "project_id" + "\\}",
                apiClient.escapeString(containerId.toString()))
                .replaceAll("\\{" + "issue_id" + "\\}",
                        apiClient.escapeString(issueId.toString()));

        return apiClient.invokeAPI(auth, cred, urlResource, "GET",
                queryParams, null, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<Issue>() {
                });
    }

    public ApiResponse<Issue> getBim360Issue(String containerId, String issueId, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues/{issueId}";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId.toString()))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId.toString()));

        // Besides placing issueId in the path, the BIM 360 variant also sends it as the filter[id]
        // query pair, in a local list that leaves the field untouched.
        List<Pair> queryParams = new ArrayList<Pair>();
        queryParams.add(new Pair("filter[id]", issueId));

        return apiClient.invokeAPI(auth, cred, urlResource, "GET", queryParams, null, headerParams, formParams,
                acceptHeader, contentTypeHeader, new GenericType<Issue>() {
                });
    }

    /**
     * Reads the users/me resource of an ACC project as an IssuesUser; the BIM 360 method below
     * does the same under its container path.
     */
    public ApiResponse<IssuesUser> getAccUsersMe(String containerId, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{projectId}/users/me";
        String urlResource = requestUrl.replaceAll("\\{" + "projectId" + "\\}",
                apiClient.escapeString(containerId));

        return apiClient.invokeAPI(auth, cred, urlResource, "GET",
                queryParams, null, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<IssuesUser>() {
                });
    }

    public ApiResponse<IssuesUser> getBim360UsersMe(String containerId, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/users/me";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId));

        return apiClient.invokeAPI(auth, cred, urlResource, "GET",
                queryParams, null, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<IssuesUser>() {
                });
    }

    /**
     * Attribute definitions of a project, gathered page by page through fetchAttributeDefinitions.
     */
    public List<IssueAttributeDefinition> getAccProjectAttributes(String containerId, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{projectId}/issue-attribute-definitions";
        String urlResource = requestUrl.replaceAll("\\{" + "projectId" + "\\}",
                apiClient.escapeString(containerId));
        return fetchAttributeDefinitions(urlResource, auth, cred);
    }

    public List<IssueAttributeDefinition> getBim360ProjectAttributes(String containerId, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issue-attribute-definitions";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId));
        return fetchAttributeDefinitions(urlResource, auth, cred);
    }

    /**
     * Pages with buildPagedQueryParams in steps of 100 and stops under the same rule as
     * fetchIssueTypes. Unlike the other fetch helpers, it accepts only the three-legged auth
     * types.
     */
    private List<IssueAttributeDefinition> fetchAttributeDefinitions(String urlResource, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        List<IssueAttributeDefinition> returnList = new ArrayList<IssueAttributeDefinition>();
        GenericType<IssueAttributeDefinitions> resType = new GenericType<IssueAttributeDefinitions>() {
        };
        int totalResults = 0;
        List<IssueAttributeDefinition> curDefs;
        Pagination pagination = null;

        do {
            List<Pair> pairs = ApiClient.buildPagedQueryParams(totalResults, 100);
            ApiResponse<IssueAttributeDefinitions> apiRes = apiClient.invokeAPI(auth, cred, urlResource, "GET",
                    pairs, null, headerParams, formParams,
                    acceptHeader, contentTypeHeader,
                    resType);
            IssueAttributeDefinitions res = apiRes.getData();
            if (res == null || res.getResults() == null)
                return returnList;
            curDefs = res.getResults();
            returnList.addAll(curDefs);
            pagination = res.getPagination();
            totalResults += curDefs.size();
        } while (pagination != null && !curDefs.isEmpty() && totalResults < pagination.getTotalResults());

        return returnList;
    }

    @SneakyThrows
    public ApiResponse<Issue> postAccIssue(String containerId, IssuePost issuePost, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{project_id}/issues";
        String urlResource = requestUrl.replaceAll("\\{" + "project_id" + "\\}",
                apiClient.escapeString(containerId.toString()));
        ObjectMapper mapper = createObjectMapper();
        String requestBody = mapper.writeValueAsString(issuePost);
        return apiClient.invokeAPI(auth, cred, urlResource, "POST",
                queryParams, requestBody, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<Issue>() {
                });
    }

    /**
     * BIM 360 counterpart of postAccIssue; the body is the same IssuePost serialisation.
     */
    @SneakyThrows
    public ApiResponse<Issue> postBim360Issue(String containerId, IssuePost issuePost, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId));
        ObjectMapper mapper = createObjectMapper();
        String requestBody = mapper.writeValueAsString(issuePost);
        return apiClient.invokeAPI(auth, cred, urlResource, "POST",
                queryParams, requestBody, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<Issue>() {
                });
    }

    /**
     * Updates a BIM 360 issue by sending the serialised IssuePost with the HTTP method PATCH.
     */
    @SneakyThrows
    public ApiResponse<Issue> putBim360Issue(String containerId, String issueId, IssuePost issuePost,
            OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = BIM360_URI_PREFIX + "{containerId}/issues/{issueId}";
        String urlResource = requestUrl.replaceAll("\\{" + "containerId" + "\\}",
                apiClient.escapeString(containerId))
                .replaceAll("\\{" + "issueId" + "\\}",
                        apiClient.escapeString(issueId));

        ObjectMapper mapper = createObjectMapper();
        String requestBody = mapper.writeValueAsString(issuePost);
        // Because the mapper drops null fields, the PATCH body holds only the fields set on
        // issuePost.
        return apiClient.invokeAPI(auth, cred, urlResource, "PATCH",
                queryParams, requestBody, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<Issue>() {
                });
    }

    /**
     * ACC counterpart of putBim360Issue, also sent as PATCH with null fields left out.
     */
    @SneakyThrows
    public ApiResponse<Issue> putAccIssue(String containerId, String issueId, IssuePost issuePost, OAuth2ThreeLegged auth,
            ThreeLeggedCredentials cred) {
        String requestUrl = ACC_URI_PREFIX + "{project_id}/issues/{issue_id}";
        String urlResource = requestUrl.replaceAll("\\{" + "project_id" + "\\}",
                apiClient.escapeString(containerId.toString()))
                .replaceAll("\\{" + "issue_id" + "\\}",
                        apiClient.escapeString(issueId));
        ObjectMapper mapper = createObjectMapper();
        String requestBody = mapper.writeValueAsString(issuePost);
        return apiClient.invokeAPI(auth, cred, urlResource, "PATCH",
                queryParams, requestBody, headerParams,
                formParams, acceptHeader, contentTypeHeader,
                new GenericType<Issue>() {
                });
    }

    /**
     * Unlike the attachment, issue-type and attribute-definition loops, a page with no pagination
     * ends this method right after its items are added. The loop condition therefore tests only
     * for an empty page and the running total.
     */
    private List<Issue> fetchIssues(Authentication auth, Credentials cred, String urlResource, List<Pair> filters) {
        List<Issue> returnList = new ArrayList<Issue>();
        GenericType<Issues> resType = new GenericType<Issues>() {
        };
        int totalResults = 0;
        List<Issue> curIssues;
        Pagination pagination = null;

        do {
            List<Pair> pairs = ApiClient.buildPagedQueryParams(totalResults, 100);
            // The filters are added again on every page, so the same filter pairs go with each
            // offset.
            pairs.addAll(filters);
            ApiResponse<Issues> apiRes = apiClient.invokeAPI(auth, cred, urlResource, "GET",
                    pairs, null, headerParams, formParams,
                    acceptHeader, contentTypeHeader,
                    resType);
            Issues issuesRes = apiRes.getData();
            if (issuesRes == null || issuesRes.getResults() == null)
                return returnList;
            curIssues = issuesRes.getResults();
            returnList.addAll(curIssues);
            pagination = issuesRes.getPagination();
            if (pagination == null) {
                return returnList;
            }
            // Suppose the server reports a total of 250 and returns pages of 100, 100 and 50. The
            // count then reaches 100, 200 and 250, and since 250 is not below 250, three requests
            // are made. An empty page also ends the loop even when the count is still below the
            // reported total.
            totalResults += curIssues.size();
        } while (!curIssues.isEmpty() && totalResults < pagination.getTotalResults());

        return returnList;
    }

    /**
     * Uses the same paging and early return as fetchIssues, without filters.
     */
    private List<Comment> fetchComments(Authentication auth, Credentials cred, String urlResource) {
        List<Comment> returnList = new ArrayList<Comment>();
        GenericType<Comments> resType = new GenericType<Comments>() {
        };
        int totalResults = 0;
        List<Comment> curComments;
        Pagination pagination = null;

        do {
            List<Pair> pairs = ApiClient.buildPagedQueryParams(totalResults, 100);
            ApiResponse<Comments> apiRes = apiClient.invokeAPI(auth, cred, urlResource, "GET",
                    pairs, null, headerParams, formParams,
                    acceptHeader, contentTypeHeader,
                    resType);
            Comments issuesRes = apiRes.getData();
            if (issuesRes == null || issuesRes.getResults() == null)
                return returnList;
            curComments = issuesRes.getResults();
            returnList.addAll(curComments);
            pagination = issuesRes.getPagination();
            if (pagination == null) {
                return returnList;
            }
            totalResults += curComments.size();
        } while (!curComments.isEmpty() && totalResults < pagination.getTotalResults());

        return returnList;
    }

    /**
     * Paging pairs for issue-type requests, built here so that include=subtypes can be sent
     * alongside limit and offset.
     */
    private static List<Pair> buildIssueTypeQueryParams(int offset, int limit) {
        List<Pair> pairs = new ArrayList<Pair>();

        pairs.add(new Pair("limit", Integer.toString(limit)));
        pairs.add(new Pair("include", "subtypes"));
        pairs.add(new Pair("offset", Integer.toString(offset)));

        return pairs;
    }

    /**
     * Builds a new mapper for each call. NON_NULL keeps null-valued properties of the serialised
     * IssuePost out of the request body.
     */
    private static ObjectMapper createObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }
}
