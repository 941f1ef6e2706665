/*
 * Jackson binds the JSON fields of one model entry to these private fields by their @JsonProperty
 * names. The class has getters only, so the client reads it but never builds it.
 */
package com.renlerex.checkpoint.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * A model of a project, with who created and last changed it and when (ISO local times).
 */
public class Model {
  @JsonProperty("id")
  private Integer id;

  @JsonProperty("name")
  private String name;

  /**
   * The creation and update times stay strings; nothing here parses them.
   */
  @JsonProperty("createdOn")
  private String createdOn;

  /**
   * createdBy and updatedBy have the same UUID type as the id of ProjectMember.
   */
  @JsonProperty("createdBy")
  private UUID createdBy;

  @JsonProperty("updatedOn")
  private String updatedOn;

  @JsonProperty("updatedBy")
  private UUID updatedBy;

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getCreatedOn() {
    return createdOn;
  }

  public UUID getCreatedBy() {
    return createdBy;
  }

  public String getUpdatedOn() {
    return updatedOn;
  }

  public UUID getUpdatedBy() {
    return updatedBy;
  }
}
