/*
 * JSON form of a project. Its id is a string, the same type the API classes expand into the
 * {projectId} path segment.
 */
package com.renlerex.checkpoint.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A Checkpoint project.
 */
public class Project {
  @JsonProperty("id")
  private String id;

  @JsonProperty("name")
  private String name;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
