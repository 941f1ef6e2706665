/*
 * Wraps the items array of the models list answer. items stays null when the JSON has no such
 * field.
 */
package com.renlerex.checkpoint.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The models of a project.
 */
public class ModelsResponse {
  @JsonProperty("items")
  private List<Model> items;

  public List<Model> getItems() {
    return items;
  }
}
