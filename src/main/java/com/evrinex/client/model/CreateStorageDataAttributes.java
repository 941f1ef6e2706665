/*
 * Shared by new items and new versions; extension takes any BaseAttributesExtensionObject, whose
 * type and version are set through its chained setters.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Name and extension of a new item or version.
 */
public class CreateStorageDataAttributes {

  @JsonProperty("name")
  private String name;

  @JsonProperty("extension")
  private BaseAttributesExtensionObject extension;

  public CreateStorageDataAttributes name(String name) {
    this.name = name;
    return this;
  }

  public CreateStorageDataAttributes extension(BaseAttributesExtensionObject extension) {
    this.extension = extension;
    return this;
  }
}
