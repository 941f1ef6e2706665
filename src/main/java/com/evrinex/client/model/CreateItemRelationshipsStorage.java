/*
 * Used by a new item's version and by CreateVersion alike to wrap the storage reference in a data
 * object.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Link to a storage object.
 */
public class CreateItemRelationshipsStorage {

  @JsonProperty("data")
  private CreateItemRelationshipsStorageData data;

  public CreateItemRelationshipsStorage data(CreateItemRelationshipsStorageData data) {
    this.data = data;
    return this;
  }
}
