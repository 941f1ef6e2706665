/*
 * Holds one issue comment read from JSON; it has only getters, so Jackson fills it through the
 * field annotations and nothing here changes it.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A comment on an issue; dates and user ids are kept as the service sends them.
 */
public class Comment {
  @JsonProperty("id")
  private String id;

  @JsonProperty("body")
  private String body;

  @JsonProperty("createdAt")
  private String createdAt;

  @JsonProperty("createdBy")
  private String createdBy;

  @JsonProperty("updatedAt")
  private String updatedAt;

  /**
   * Primitive, so a missing deleted field reads as false.
   */
  @JsonProperty("deleted")
  private boolean deleted;

  public String getId() {
    return id;
  }

  public String getBody() {
    return body;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public boolean isDeleted() {
    return deleted;
  }
}
