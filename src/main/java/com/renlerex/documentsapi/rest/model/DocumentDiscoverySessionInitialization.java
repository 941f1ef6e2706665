/*
 * Jackson fills the private fields through their annotations, as there are no setters; an answer
 * without expires_in leaves the lifetime at 0.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer that opens a selection session: the page where the user selects documents.
 */
public class DocumentDiscoverySessionInitialization {
  @JsonProperty("select_documents_url")
  private String selectDocumentsUrl;

  @JsonProperty("expires_in")
  private int expiresIn;

  public String getSelectDocumentsUrl() {
    return selectDocumentsUrl;
  }

  public int getExpiresIn() {
    return expiresIn;
  }
}
