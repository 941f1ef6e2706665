/*
 * Read-only view of one attachment record, bound by Jackson from the service's JSON. There are no
 * setters, so every value comes only from deserialization.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An attachment of an issue; urn names the stored object.
 */
public class IssueAttachment {
  @JsonProperty("id")
  private String id;

  @JsonProperty("name")
  private String name;

  @JsonProperty("urn")
  private String urn;

  @JsonProperty("attachmentType")
  private String attachmentType;

  /**
   * Primitive, so it reads as false when the isDeleted key is absent.
   */
  @JsonProperty("isDeleted")
  private boolean deleted;

  @JsonProperty("issueId")
  private String issueId;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getUrn() {
    return urn;
  }

  public String getAttachmentType() {
    return attachmentType;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public String getIssueId() {
    return issueId;
  }
}
