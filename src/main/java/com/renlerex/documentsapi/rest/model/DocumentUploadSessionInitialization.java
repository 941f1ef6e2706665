/*
 * Read-only answer that Jackson fills through the annotated fields; callers take the confirmation
 * page and its lifetime in seconds, which stays 0 if absent.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer that opens an upload session: the page where the user confirms the upload.
 */
public class DocumentUploadSessionInitialization {
  @JsonProperty("upload_ui_url")
  private String uploadUiUrl;

  @JsonProperty("expires_in")
  private int expiresIn;

  public String getUploadUiUrl() {
    return uploadUiUrl;
  }

  public int getExpiresIn() {
    return expiresIn;
  }
}
