/*
 * Read-only upload answer. Because urls is a list, one object may take several signed URLs, and
 * uploadKey is the value that an UploadKey body carries.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Signed upload URLs of a stored object and the key that completes the upload.
 */
public class JsonApiSignedS3ResourceForUpload {
  @JsonProperty("urls")
  private List<String> urls;

  @JsonProperty("uploadKey")
  private String uploadKey;

  public List<String> getUrls() {
    return urls;
  }

  public String getUploadKey() {
    return uploadKey;
  }
}
