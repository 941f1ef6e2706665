/*
 * Jackson fills url from the answer; it is read through getUrl only.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A link to a resource of the server.
 */
public class LinkData {
  @JsonProperty("url")
  private String url;

  public String getUrl() {
    return url;
  }
}
