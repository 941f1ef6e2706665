/*
 * Holds the jsonapi block of a document.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The JSON:API version of a document.
 */
public class JsonApiVersionJsonapi {

  public enum VersionEnum {
    _0("1.0");

    private final String value;

    VersionEnum(String value) {
      this.value = value;
    }

    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("version")
  private VersionEnum version;

  /**
   * Fluent setter that returns this, so calls can be chained.
   */
  public JsonApiVersionJsonapi version(VersionEnum version) {
    this.version = version;
    return this;
  }

  public VersionEnum getVersion() {
    return version;
  }
}
