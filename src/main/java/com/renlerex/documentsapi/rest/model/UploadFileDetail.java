/*
 * One file's size entry: sessionFileId chains, and the size is a primitive long, so an entry whose
 * size is never set is written as 0.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The size of one file of an upload session.
 */
public class UploadFileDetail {
  @JsonProperty("session_file_id")
  private String sessionFileId;

  @JsonProperty("size_in_bytes")
  private long sizeInBytes;

  public UploadFileDetail sessionFileId(String sessionFileId) {
    this.sessionFileId = sessionFileId;
    return this;
  }

  public void setSizeInBytes(long sizeInBytes) {
    this.sizeInBytes = sizeInBytes;
  }
}
