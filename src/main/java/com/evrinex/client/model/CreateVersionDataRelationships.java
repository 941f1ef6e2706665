/*
 * Item names the existing item by id and storage the uploaded object, through the same wrapper
 * that a new item's version uses.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The item and the storage object of a new version.
 */
public class CreateVersionDataRelationships {

  @JsonProperty("item")
  private CreateVersionDataRelationshipsItem item;

  @JsonProperty("storage")
  private CreateItemRelationshipsStorage storage;

  public CreateVersionDataRelationships item(CreateVersionDataRelationshipsItem item) {
    this.item = item;
    return this;
  }

  public CreateVersionDataRelationships storage(CreateItemRelationshipsStorage storage) {
    this.storage = storage;
    return this;
  }
}
