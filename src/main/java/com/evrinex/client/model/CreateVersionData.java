/*
 * Chained setters fill type, attributes and relationships. Attributes reuse the class used for new
 * items, and relationships point at the item that receives the version and at its storage object.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The version to create.
 */
public class CreateVersionData {

  public enum TypeEnum {
    VERSIONS("versions");

    private final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    /**
     * Written as "versions", the string the constant holds.
     */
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
  private CreateVersionDataRelationships relationships;

  public CreateVersionData type(TypeEnum type) {
    this.type = type;
    return this;
  }

  public CreateVersionData attributes(CreateStorageDataAttributes attributes) {
    this.attributes = attributes;
    return this;
  }

  public CreateVersionData relationships(CreateVersionDataRelationships relationships) {
    this.relationships = relationships;
    return this;
  }
}
