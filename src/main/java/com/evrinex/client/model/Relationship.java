/*
 * Models one relationship record from JSON: its id, its creation text, three flags and the list of
 * entities it links.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Relationship {
  
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("createdOn")
  private String createdOn = null;

  /**
   * The flags are boxed Boolean, so a missing JSON key stays null, distinct from an explicit
   * false; callers that unbox them must handle null.
   */
  @JsonProperty("isReadOnly")
  private Boolean isReadOnly = null;

  @JsonProperty("isService")
  private Boolean isService = null;

  @JsonProperty("isDeleted")
  private Boolean isDeleted = null;
  
  /**
   * Starts as an empty list, but setEntities or a JSON null can replace it with null.
   */
  @JsonProperty("entities")
  private List<RelationshipEntity> entities = new ArrayList<>();

  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getCreatedOn() {
    return createdOn;
  }
  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }
  public Boolean getIsReadOnly() {
    return isReadOnly;
  }
  public void setIsReadOnly(Boolean isReadOnly) {
    this.isReadOnly = isReadOnly;
  }
  public Boolean getIsService() {
    return isService;
  }
  public void setIsService(Boolean isService) {
    this.isService = isService;
  }
  public Boolean getIsDeleted() {
    return isDeleted;
  }
  public void setIsDeleted(Boolean isDeleted) {
    this.isDeleted = isDeleted;
  }
  public List<RelationshipEntity> getEntities() {
    return entities;
  }
  public void setEntities(List<RelationshipEntity> entities) {
    this.entities = entities;
  }
  
  
}
