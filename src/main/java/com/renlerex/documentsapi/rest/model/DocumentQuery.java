/*
 * Request body built by chaining addDocumentIdsItem; the list starts empty, so no set-up is
 * needed, and ids keep their order, duplicates included.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Request for the latest versions of the given documents.
 */
public class DocumentQuery {
  @JsonProperty("document_ids")
  private List<String> documentIds = new ArrayList<>();

  public DocumentQuery addDocumentIdsItem(String documentIdsItem) {
    this.documentIds.add(documentIdsItem);
    return this;
  }
}
