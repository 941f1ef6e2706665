/*
 * JSON form of a project member, bound by Jackson. Its UUID id has the same type as the createdBy
 * and updatedBy fields of Model.
 */
package com.renlerex.checkpoint.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * A member of a project.
 */
public class ProjectMember {
  @JsonProperty("id")
  private UUID id;

  @JsonProperty("name")
  private String name;

  public UUID getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
