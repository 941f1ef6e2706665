/*
 * Wraps the tip reference in a data object, as the body shape needs; it is set through the chained
 * data setter.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Link to the included first version.
 */
public class CreateItemDataRelationshipsTip {

  @JsonProperty("data")
  private CreateItemDataRelationshipsTipData data;

  public CreateItemDataRelationshipsTip data(CreateItemDataRelationshipsTipData data) {
    this.data = data;
    return this;
  }
}
