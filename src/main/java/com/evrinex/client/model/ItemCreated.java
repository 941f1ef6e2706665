/*
 * Binds the create-item response. Because data is an Item, its id, attributes and relationships
 * are read from the item's top-level fields.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer to a new item: the item and its first version among the included resources.
 */
public class ItemCreated {
  @JsonProperty("data")
  private Item data;

  @JsonProperty("included")
  private List<JsonApiResource> included;

  public Item getData() {
    return data;
  }

  public List<JsonApiResource> getIncluded() {
    return included;
  }
}
