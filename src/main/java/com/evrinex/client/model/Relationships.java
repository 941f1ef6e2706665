/*
 * Holds one page of Relationship records together with its Page object, read from the "page" and
 * "relationships" JSON keys.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Relationships {
  
  @JsonProperty("page")
  private Page page = null;
  
  /**
   * Empty by default, so a response without this key still yields a list that can be iterated.
   */
  @JsonProperty("relationships")
  private List<Relationship> relationships = new ArrayList<>();

  public Page getPage() {
    return page;
  }
  public void setPage(Page page) {
    this.page = page;
  }
  public List<Relationship> getRelationships() {
    return relationships;
  }
  public void setRelationships(List<Relationship> relationships) {
    this.relationships = relationships;
  }
  
  
}
