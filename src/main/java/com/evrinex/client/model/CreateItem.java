/*
 * Top of the item creation body: data describes the item and its tip link, while included carries
 * the version that the tip names, the two joined by the local id "1".
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Request body that creates an item together with its first version.
 */
public class CreateItem {

  @JsonProperty("jsonapi")
  private JsonApiVersionJsonapi jsonapi;

  @JsonProperty("data")
  private CreateItemData data;

  @JsonProperty("included")
  private List<CreateItemIncluded> included;

  public CreateItem jsonapi(JsonApiVersionJsonapi jsonapi) {
    this.jsonapi = jsonapi;
    return this;
  }

  public CreateItem data(CreateItemData data) {
    this.data = data;
    return this;
  }

  public CreateItem included(List<CreateItemIncluded> included) {
    this.included = included;
    return this;
  }
}
