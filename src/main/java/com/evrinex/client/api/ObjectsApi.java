/*
 * Moves the bytes of stored objects in steps. The get methods ask the service for a signed
 * resource for a bucket key and object key. The transfer methods then read from or PUT to the
 * signed URL directly, through ApiClient.send, so they share its pacing, retries and errors. After
 * an upload, completeUpload posts the UploadKey to the same upload path so the object takes the
 * new bytes. All service paths come from signedPath.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiException;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.JsonApiSignedS3Resource;
import com.evrinex.client.model.JsonApiSignedS3ResourceForUpload;
import com.evrinex.client.model.UploadKey;

import jakarta.ws.rs.core.GenericType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps the object storage endpoints: signed URLs to download and upload the bytes of an object,
 * the transfers to those URLs, and the call that completes an upload.
 */
public class ObjectsApi {
    private ApiClient apiClient;

    public ObjectsApi() {
        this(Configuration.getDefaultApiClient());
    }

    public ObjectsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * GETs the signeds3download path and decodes the answer as a JsonApiSignedS3Resource.
     */
    public ApiResponse<JsonApiSignedS3Resource> getSignedS3ResourceForDownload(String bucketKey, String objectKey,
            Authentication authentication, Credentials credentials) {
        return apiClient.invokeAPI(authentication, credentials, signedPath(bucketKey, objectKey, "signeds3download"),
                "GET", new ArrayList<Pair>(), null, new HashMap<String, String>(), new HashMap<String, Object>(),
                "application/json", "application/json", new GenericType<JsonApiSignedS3Resource>() {});
    }

    /**
     * Uses the same path ending in signeds3upload, and decodes the answer as a
     * JsonApiSignedS3ResourceForUpload.
     */
    public ApiResponse<JsonApiSignedS3ResourceForUpload> getSignedS3ResourceForUpload(String bucketKey,
            String objectKey, Authentication authentication, Credentials credentials) {
        return apiClient.invokeAPI(authentication, credentials, signedPath(bucketKey, objectKey, "signeds3upload"),
                "GET", new ArrayList<Pair>(), null, new HashMap<String, String>(), new HashMap<String, Object>(),
                "application/json", "application/json", new GenericType<JsonApiSignedS3ResourceForUpload>() {});
    }

    /**
     * Completes an upload to a signed URL, so the object holds the uploaded bytes.
     */
    public void completeUpload(String bucketKey, String objectKey, UploadKey uploadKey, Credentials credentials) {
        // No Authentication is passed, so the given credentials are used as they are. A null
        // return type drops the answer body, but an error status still throws.
        apiClient.invokeAPI(null, credentials, signedPath(bucketKey, objectKey, "signeds3upload"), "POST",
                new ArrayList<Pair>(), uploadKey, new HashMap<String, String>(), new HashMap<String, Object>(),
                "application/json", "application/json", null);
    }

    /**
     * Reads the bytes of an object from a signed URL, which carries its own authorization.
     */
    public InputStream downloadFileFromS3(String signedUrl, Authentication authentication, Credentials credentials) {
        // No Authorization header is added to this request.
        HttpRequest request = HttpRequest.newBuilder(URI.create(signedUrl)).GET().build();
        // The stream comes back open, and the caller reads and closes it. An error answer throws
        // instead, and send reads and closes its stream.
        return apiClient.send(request, HttpResponse.BodyHandlers.ofInputStream()).body();
    }

    public void uploadObject(String signedUrl, File file) {
        try {
            // The file is opened when the publisher is made, so a missing file fails here, as an
            // ApiException, before any request is sent.
            put(signedUrl, HttpRequest.BodyPublishers.ofFile(file.toPath()));
        } catch (FileNotFoundException e) {
            throw new ApiException(e);
        }
    }

    public void uploadObject(String signedUrl, byte[] bytes) {
        put(signedUrl, HttpRequest.BodyPublishers.ofByteArray(bytes));
    }

    /**
     * Both uploads end here. The body is sent as application/octet-stream and the answer body is
     * discarded, but an error status still throws from send.
     */
    private void put(String signedUrl, HttpRequest.BodyPublisher body) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(signedUrl))
                .header("Content-Type", "application/octet-stream")
                .PUT(body)
                .build();
        apiClient.send(request, HttpResponse.BodyHandlers.discarding());
    }

    private String signedPath(String bucketKey, String objectKey, String operation) {
        // Each key is escaped on its own: bucket "b1", object "dir/a b.rvt" and "signeds3upload"
        // give /oss/v2/buckets/b1/objects/dir%2Fa%20b.rvt/signeds3upload.
        return "/oss/v2/buckets/" + apiClient.escapeString(bucketKey) + "/objects/" + apiClient.escapeString(objectKey)
                + "/" + operation;
    }
}
