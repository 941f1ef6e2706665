/*
 * Wraps the items array of the members answer. getItems returns null when the JSON carries no
 * items field.
 */
package com.renlerex.checkpoint.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The members of a project.
 */
public class ProjectMembersResponse {
  @JsonProperty("items")
  private List<ProjectMember> items;

  public List<ProjectMember> getItems() {
    return items;
  }
}
