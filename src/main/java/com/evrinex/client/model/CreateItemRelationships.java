/*
 * Links the included version to its storage object; storage is a wrapper whose data holds the
 * object's id and type.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The storage object of a new version.
 */
public class CreateItemRelationships {

  @JsonProperty("storage")
  private CreateItemRelationshipsStorage storage;

  public CreateItemRelationships storage(CreateItemRelationshipsStorage storage) {
    this.storage = storage;
    return this;
  }
}
