/*
 * Entry of an UploadDocuments request, filled only through setters: the session file id is the key
 * that UploadFileDetail and DocumentToUpload repeat, and leaving the document id unset keeps its
 * field null.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A file to upload, named by its id within the upload session; a document id makes it a new version of that document.
 */
public class FileToUpload {
  @JsonProperty("session_file_id")
  private String sessionFileId;

  @JsonProperty("file_name")
  private String fileName;

  @JsonProperty("document_id")
  private String documentId;

  public void setSessionFileId(String sessionFileId) {
    this.sessionFileId = sessionFileId;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }
}
