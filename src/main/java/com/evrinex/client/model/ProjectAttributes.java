/*
 * Read-only attributes of a project, bound by Jackson; extension is null when its key is absent.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Name and extension of a project.
 */
public class ProjectAttributes {
  @JsonProperty("name")
  private String name;

  @JsonProperty("extension")
  private BaseAttributesExtensionObject extension;

  public String getName() {
    return name;
  }

  public BaseAttributesExtensionObject getExtension() {
    return extension;
  }
}
