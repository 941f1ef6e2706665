/*
 * Wraps the item reference in a data object that holds its type and id; it is set through the
 * chained data setter.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Link to the item of a new version.
 */
public class CreateVersionDataRelationshipsItem {

  @JsonProperty("data")
  private CreateVersionDataRelationshipsItemData data;

  public CreateVersionDataRelationshipsItem data(CreateVersionDataRelationshipsItemData data) {
    this.data = data;
    return this;
  }
}
