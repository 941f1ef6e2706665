/*
 * Describes the version created along with the item. Its type and id match the tip reference,
 * attributes give its name and extension, and relationships point at the uploaded storage object.
 * Every setter returns this, so the whole entry can be built in one chain.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The first version sent along with a new item.
 */
public class CreateItemIncluded {

  public enum TypeEnum {
    VERSIONS("versions");

    private final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @JsonValue
    public String getValue() {
      return value;
    }
  }

  /**
   * Only "1" exists, matching the id in CreateItemDataRelationshipsTipData; the tip refers to this
   * version by that id.
   */
  public enum IdEnum {
    _1("1");

    private final String value;

    IdEnum(String value) {
      this.value = value;
    }

    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("type")
  private TypeEnum type;

  @JsonProperty("id")
  private IdEnum id;

  @JsonProperty("attributes")
  private CreateStorageDataAttributes attributes;

  @JsonProperty("relationships")
  private CreateItemRelationships relationships;

  public CreateItemIncluded type(TypeEnum type) {
    this.type = type;
    return this;
  }

  public CreateItemIncluded id(IdEnum id) {
    this.id = id;
    return this;
  }

  public CreateItemIncluded attributes(CreateStorageDataAttributes attributes) {
    this.attributes = attributes;
    return this;
  }

  public CreateItemIncluded relationships(CreateItemRelationships relationships) {
    this.relationships = relationships;
    return this;
  }
}
