/*
 * Unlike CreateItem it has no included list: the version data links straight to an existing item
 * and an uploaded storage object.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body that adds a version to an existing item.
 */
public class CreateVersion {

  @JsonProperty("jsonapi")
  private JsonApiVersionJsonapi jsonapi;

  @JsonProperty("data")
  private CreateVersionData data;

  public CreateVersion jsonapi(JsonApiVersionJsonapi jsonapi) {
    this.jsonapi = jsonapi;
    return this;
  }

  public CreateVersion data(CreateVersionData data) {
    this.data = data;
    return this;
  }
}
