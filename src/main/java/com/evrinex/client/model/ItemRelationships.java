/*
 * Each relationship is a JsonApiResource.Link whose data carries the linked resource's type and
 * id; tip is the one read through a getter.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Relationships of an item: tip is its latest version, parent its folder.
 */
public class ItemRelationships {
  @JsonProperty("tip")
  private JsonApiResource.Link tip;

  @JsonProperty("parent")
  private JsonApiResource.Link parent;

  public JsonApiResource.Link getTip() {
    return tip;
  }
}
