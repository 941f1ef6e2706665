/*
 * Jackson maps the answer's documents key onto the versions field; each entry is one latest
 * DocumentVersion.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The latest versions of the queried documents.
 */
public class DocumentQueryResult {
  @JsonProperty("documents")
  private List<DocumentVersion> versions;

  public List<DocumentVersion> getVersions() {
    return versions;
  }
}
