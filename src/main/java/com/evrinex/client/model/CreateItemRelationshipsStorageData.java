/*
 * The id is free text passed through as given, while the type has the single value objects.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The storage object of a new version, by its URN.
 */
public class CreateItemRelationshipsStorageData {

  public enum TypeEnum {
    OBJECTS("objects");

    private final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("id")
  private String id;

  @JsonProperty("type")
  private TypeEnum type;

  public CreateItemRelationshipsStorageData id(String id) {
    this.id = id;
    return this;
  }

  public CreateItemRelationshipsStorageData type(TypeEnum type) {
    this.type = type;
    return this;
  }
}
