/*
 * Request body: setCallback gives the return address, and addSupportedFileExtensionsItem chains
 * extensions onto a list that starts empty, so a request with none sends an empty array.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Request that opens a document selection session on the server.
 */
public class SelectDocuments {
  @JsonProperty("callback")
  private CallbackLink callback;

  @JsonProperty("supported_file_extensions")
  private List<String> supportedFileExtensions = new ArrayList<>();

  public void setCallback(CallbackLink callback) {
    this.callback = callback;
  }

  public SelectDocuments addSupportedFileExtensionsItem(String supportedFileExtensionsItem) {
    this.supportedFileExtensions.add(supportedFileExtensionsItem);
    return this;
  }
}
