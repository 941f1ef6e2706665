/*
 * One class covers both shapes: in a hub list the top-level fields bind, while a single read puts
 * the project under data, which is itself a Project. Read-only; only the fields present in the
 * response are set.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A project: listed in a hub its id and attributes stand on it; read alone it is a document whose data is the project with its relationships.
 */
public class Project {
  @JsonProperty("type")
  private String type;

  @JsonProperty("id")
  private String id;

  @JsonProperty("attributes")
  private ProjectAttributes attributes;

  @JsonProperty("relationships")
  private ProjectRelationships relationships;

  @JsonProperty("data")
  private Project data;

  public String getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public ProjectAttributes getAttributes() {
    return attributes;
  }

  public ProjectRelationships getRelationships() {
    return relationships;
  }

  public Project getData() {
    return data;
  }
}
