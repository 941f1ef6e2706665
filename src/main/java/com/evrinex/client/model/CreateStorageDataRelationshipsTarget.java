/*
 * Wraps the parent folder reference in a data object; the folder itself is given as
 * StorageRelationshipsTargetData.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Link to the folder that receives a new item or storage object.
 */
public class CreateStorageDataRelationshipsTarget {

  @JsonProperty("data")
  private StorageRelationshipsTargetData data;

  public CreateStorageDataRelationshipsTarget data(StorageRelationshipsTargetData data) {
    this.data = data;
    return this;
  }
}
