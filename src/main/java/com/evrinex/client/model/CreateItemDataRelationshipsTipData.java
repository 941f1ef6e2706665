/*
 * Both fields are enums with a single constant, so the tip can only name the version with local id
 * "1" of type versions, the same id that CreateItemIncluded carries.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The included first version, by its local id.
 */
public class CreateItemDataRelationshipsTipData {

  public enum IdEnum {
    _1("1");

    private final String value;

    IdEnum(String value) {
      this.value = value;
    }

    /**
     * Serializes _1 as the string "1" rather than as the constant name.
     */
    @JsonValue
    public String getValue() {
      return value;
    }
  }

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

  @JsonProperty("id")
  private IdEnum id;

  @JsonProperty("type")
  private TypeEnum type;

  public CreateItemDataRelationshipsTipData id(IdEnum id) {
    this.id = id;
    return this;
  }

  public CreateItemDataRelationshipsTipData type(TypeEnum type) {
    this.type = type;
    return this;
  }
}
