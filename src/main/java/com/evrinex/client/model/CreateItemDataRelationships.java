/*
 * Tip points at the version sent in the same request and parent at an existing folder; each is
 * built on its own and attached through the chained setters.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The tip version and the parent folder of a new item.
 */
public class CreateItemDataRelationships {

  @JsonProperty("tip")
  private CreateItemDataRelationshipsTip tip;

  @JsonProperty("parent")
  private CreateStorageDataRelationshipsTarget parent;

  public CreateItemDataRelationships tip(CreateItemDataRelationshipsTip tip) {
    this.tip = tip;
    return this;
  }

  public CreateItemDataRelationships parent(CreateStorageDataRelationshipsTarget parent) {
    this.parent = parent;
    return this;
  }
}
