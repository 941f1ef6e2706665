/*
 * Write-side body. The fluent setters return this for chaining, and there are no getters, so
 * callers build and write it rather than read it.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The target folder, by its id.
 */
public class StorageRelationshipsTargetData {

  public enum TypeEnum {
    FOLDERS("folders");

    private final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    /**
     * Makes Jackson write folders instead of the constant name FOLDERS.
     */
    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("id")
  private String id;

  @JsonProperty("type")
  private TypeEnum type;

  public StorageRelationshipsTargetData id(String id) {
    this.id = id;
    return this;
  }

  public StorageRelationshipsTargetData type(TypeEnum type) {
    this.type = type;
    return this;
  }
}
