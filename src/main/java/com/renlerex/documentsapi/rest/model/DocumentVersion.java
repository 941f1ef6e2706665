/*
 * Read by Jackson from selection and query answers; the version number is kept as text, the nested
 * FileDescription and DocumentVersionLinks come from their own objects, and absent keys leave
 * fields null.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.OffsetDateTime;

/**
 * One version of a document on the server: its number, its creation time, the file it holds and
 * the links to its content and metadata.
 */
public class DocumentVersion {
  @JsonProperty("document_id")
  private String documentId;

  @JsonProperty("version_number")
  private String versionNumber;

  @JsonProperty("creation_date")
  private OffsetDateTime creationDate;

  @JsonProperty("file_description")
  private FileDescription fileDescription;

  @JsonProperty("links")
  private DocumentVersionLinks links;

  public String getDocumentId() {
    return documentId;
  }

  public String getVersionNumber() {
    return versionNumber;
  }

  public OffsetDateTime getCreationDate() {
    return creationDate;
  }

  public FileDescription getFileDescription() {
    return fileDescription;
  }

  public DocumentVersionLinks getLinks() {
    return links;
  }

  /**
   * The name and size of the file of a version.
   */
  public static class FileDescription {
    @JsonProperty("name")
    private String name;

    /**
     * Boxed Long, so a missing size_in_bytes reads as null rather than 0, and unboxing it without
     * a check throws a NullPointerException.
     */
    @JsonProperty("size_in_bytes")
    private Long sizeInBytes;

    public String getName() {
      return name;
    }

    public Long getSizeInBytes() {
      return sizeInBytes;
    }
  }
}
