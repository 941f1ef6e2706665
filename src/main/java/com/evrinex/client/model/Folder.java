/*
 * Read from JSON by Jackson; id and attributes also have setters, so a folder can be built or
 * altered by hand, while type stays as read.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A folder of a project.
 */
public class Folder {
  @JsonProperty("type")
  private String type;

  @JsonProperty("id")
  private String id;

  @JsonProperty("attributes")
  private FolderAttributes attributes;

  public String getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public FolderAttributes getAttributes() {
    return attributes;
  }

  public void setAttributes(FolderAttributes attributes) {
    this.attributes = attributes;
  }
}
