/*
 * Read-only binding of a list response: data holds the resources of this page, included holds the
 * related ones, and links holds the paging links.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A JSON:API document with a list of resources and the resources they include.
 */
public class JsonApiCollection {
  @JsonProperty("jsonapi")
  private JsonApiVersionJsonapi jsonapi;

  @JsonProperty("links")
  private JsonApiLinks links;

  @JsonProperty("data")
  private List<JsonApiResource> data;

  /**
   * Null when the response has no included array, so callers must check before they iterate.
   */
  @JsonProperty("included")
  private List<JsonApiResource> included;

  public JsonApiVersionJsonapi getJsonapi() {
    return jsonapi;
  }

  public JsonApiLinks getLinks() {
    return links;
  }

  public List<JsonApiResource> getData() {
    return data;
  }

  public List<JsonApiResource> getIncluded() {
    return included;
  }
}
