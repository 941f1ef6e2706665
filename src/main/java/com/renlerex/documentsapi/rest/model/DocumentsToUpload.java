/*
 * Answer to an UploadFileDetails request, holding one DocumentToUpload per file; Jackson fills the
 * list, which is null when the key is absent.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The upload instructions of the files of an upload session.
 */
public class DocumentsToUpload {
  @JsonProperty("documents_to_upload")
  private List<DocumentToUpload> documentsToUpload;

  public List<DocumentToUpload> getDocumentsToUpload() {
    return documentsToUpload;
  }
}
