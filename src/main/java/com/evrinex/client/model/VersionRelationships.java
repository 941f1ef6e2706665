/*
 * Bound for versions by the type-keyed relationships of JsonApiResource;
 * getStorage().getData().getId() leads to the stored object.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Relationships of a version: the item it belongs to and the storage object that holds its bytes.
 */
public class VersionRelationships {
  @JsonProperty("item")
  private JsonApiResource.Link item;

  @JsonProperty("storage")
  private JsonApiResource.Link storage;

  public JsonApiResource.Link getStorage() {
    return storage;
  }
}
