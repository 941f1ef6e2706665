/*
 * Read-only; getData().getId() gives the URN of the new storage object.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to a storage request: the storage object whose id is its URN.
 */
public class StorageCreated {
  @JsonProperty("data")
  private JsonApiResource data;

  public JsonApiResource getData() {
    return data;
  }
}
