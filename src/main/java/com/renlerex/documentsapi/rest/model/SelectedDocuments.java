/*
 * The versions the user picked, read by Jackson from the documents key; the list is null when the
 * key is absent.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The document versions the user selected.
 */
public class SelectedDocuments {
  @JsonProperty("documents")
  private List<DocumentVersion> documents;

  public List<DocumentVersion> getDocuments() {
    return documents;
  }
}
