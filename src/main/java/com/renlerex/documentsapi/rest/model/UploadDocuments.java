/*
 * Request body: callback sets the return address and returns this for chaining, while setFiles
 * stores the caller's list itself, so later changes to that list reach the request.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Request that opens an upload session for the given files.
 */
public class UploadDocuments {
  @JsonProperty("callback")
  private CallbackLink callback;

  @JsonProperty("files")
  private List<FileToUpload> files;

  public UploadDocuments callback(CallbackLink callback) {
    this.callback = callback;
    return this;
  }

  public void setFiles(List<FileToUpload> files) {
    this.files = files;
  }
}
