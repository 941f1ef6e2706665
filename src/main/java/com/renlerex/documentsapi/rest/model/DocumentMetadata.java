/*
 * Jackson reads the metadata array into entries; the list is null when the answer lacks the key.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The metadata of a document version.
 */
public class DocumentMetadata {
  @JsonProperty("metadata")
  private List<DocumentMetadataEntry> metadata;

  public List<DocumentMetadataEntry> getMetadata() {
    return metadata;
  }
}
