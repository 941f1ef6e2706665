/*
 * Four independent links read by Jackson from the links object of a version: the version itself,
 * its metadata, its download and the document details. Each is null when its key is missing, so
 * callers check before calling getUrl.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The links of a document version.
 */
public class DocumentVersionLinks {
  @JsonProperty("document_version")
  private LinkData documentVersion;

  @JsonProperty("document_version_metadata")
  private LinkData documentVersionMetadata;

  @JsonProperty("document_version_download")
  private LinkData documentVersionDownload;

  @JsonProperty("document_details")
  private LinkData documentDetails;

  public LinkData getDocumentVersion() {
    return documentVersion;
  }

  public LinkData getDocumentVersionMetadata() {
    return documentVersionMetadata;
  }

  public LinkData getDocumentVersionDownload() {
    return documentVersionDownload;
  }

  public LinkData getDocumentDetails() {
    return documentDetails;
  }
}
