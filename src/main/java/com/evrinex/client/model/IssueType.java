/*
 * Read-only issue type record, bound by Jackson, that holds its subtypes as IssueSubType records.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An issue type; subtypes is null when the type has none.
 */
public class IssueType {
  @JsonProperty("id")
  private String id;

  @JsonProperty("title")
  private String title;

  /**
   * Boxed, so it is null when absent; deleted is primitive and defaults to false.
   */
  @JsonProperty("active")
  private Boolean active;

  @JsonProperty("isDeleted")
  private boolean deleted;

  @JsonProperty("subtypes")
  private List<IssueSubType> subtypes;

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

  public List<IssueSubType> getSubtypes() {
    return subtypes;
  }
}
