/*
 * Describes one entity inside a Relationship by domain, type, id and creation text. All are
 * strings taken from JSON keys of the same name and are null when absent.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RelationshipEntity {
  
  @JsonProperty("domain")
  private String domain = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("id")
  private String id = null;

  /**
   * Kept as raw text, so callers do any date parsing themselves.
   */
  @JsonProperty("createdOn")
  private String createdOn = null;
  
  public String getDomain() {
    return domain;
  }
  public void setDomain(String domain) {
    this.domain = domain;
  }
  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = type;
  }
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
  
  
}
