/*
 * The id is any existing item id passed as given; the type has the single value items.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The item of a new version, by its id.
 */
public class CreateVersionDataRelationshipsItemData {

  public enum TypeEnum {
    ITEMS("items");

    private final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    /**
     * Serializes ITEMS as the string "items".
     */
    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("type")
  private TypeEnum type;

  /**
   * Nothing here checks the id; a null id is written out as null.
   */
  @JsonProperty("id")
  private String id;

  public CreateVersionDataRelationshipsItemData type(TypeEnum type) {
    this.type = type;
    return this;
  }

  public CreateVersionDataRelationshipsItemData id(String id) {
    this.id = id;
    return this;
  }
}
