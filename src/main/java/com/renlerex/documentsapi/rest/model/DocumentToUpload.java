/*
 * Upload plan for one file, read by Jackson: session_file_id ties it to the file sent in the
 * request, each part instruction names a byte range to send, and the completion link turns the
 * sent parts into a version.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * How to upload one file: its parts, and the link that completes the upload into a new document version.
 */
public class DocumentToUpload {
  @JsonProperty("session_file_id")
  private String sessionFileId;

  @JsonProperty("upload_file_parts")
  private List<UploadFilePartInstruction> uploadFileParts;

  @JsonProperty("upload_completion")
  private LinkData uploadCompletion;

  public String getSessionFileId() {
    return sessionFileId;
  }

  public List<UploadFilePartInstruction> getUploadFileParts() {
    return uploadFileParts;
  }

  public LinkData getUploadCompletion() {
    return uploadCompletion;
  }
}
