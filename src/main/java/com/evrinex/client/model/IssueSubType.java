/*
 * Read-only subtype record, bound by Jackson.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A subtype of an issue type.
 */
public class IssueSubType {
  @JsonProperty("id")
  private String id;

  @JsonProperty("title")
  private String title;

  /**
   * Boxed, so it is null when active is absent, while deleted below is primitive and reads as
   * false when isDeleted is absent.
   */
  @JsonProperty("active")
  private Boolean active;

  @JsonProperty("isDeleted")
  private boolean deleted;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public Boolean getActive() {
    return active;
  }

  public boolean isDeleted() {
    return deleted;
  }
}
