/*
 * Request body with one field. The fluent setter returns this, so a caller can build and send the
 * body in one expression.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body that completes an upload to a signed URL.
 */
public class UploadKey {
  @JsonProperty("uploadKey")
  private String uploadKey;

  public UploadKey uploadKey(String uploadKey) {
    this.uploadKey = uploadKey;
    return this;
  }

  public String getUploadKey() {
    return uploadKey;
  }
}
