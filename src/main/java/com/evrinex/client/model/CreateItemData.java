/*
 * Built with chained setters and written out by Jackson; type fixes the resource kind, attributes
 * carry the name and extension, and relationships tie the item to its tip version and parent
 * folder.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The item to create.
 */
public class CreateItemData {

  public enum TypeEnum {
    ITEMS("items");

    private final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("type")
  private TypeEnum type;

  @JsonProperty("attributes")
  private CreateStorageDataAttributes attributes;

  @JsonProperty("relationships")
  private CreateItemDataRelationships relationships;

  public CreateItemData type(TypeEnum type) {
    this.type = type;
    return this;
  }

  public CreateItemData attributes(CreateStorageDataAttributes attributes) {
    this.attributes = attributes;
    return this;
  }

  public CreateItemData relationships(CreateItemDataRelationships relationships) {
    this.relationships = relationships;
    return this;
  }
}
