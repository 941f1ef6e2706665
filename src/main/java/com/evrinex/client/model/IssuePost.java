/*
 * Mutable request body for creating or changing an issue: callers set the wanted fields through
 * the setters, and Jackson writes each annotated field under its JSON key. Every field is a String
 * or a list, so a field that is never set stays null rather than taking a default.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The fields of an issue to create or change; fields left null are not sent.
 */
public class IssuePost {
  @JsonProperty("title")
  private String title;

  @JsonProperty("description")
  private String description;

  @JsonProperty("status")
  private String status;

  @JsonProperty("issueSubtypeId")
  private String issueSubtypeId;

  @JsonProperty("assignedTo")
  private String assignedTo;

  @JsonProperty("assignedToType")
  private String assignedToType;

  /**
   * Kept as a String, so its date format is passed on without any check here; the same holds for
   * snapshotUrn.
   */
  @JsonProperty("dueDate")
  private String dueDate;

  @JsonProperty("snapshotUrn")
  private String snapshotUrn;

  /**
   * The setter stores the list reference as given, so later changes to the caller's list show up
   * in what is written.
   */
  @JsonProperty("customAttributes")
  private List<IssueCustomAttribute> customAttributes;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getIssueSubtypeId() {
    return issueSubtypeId;
  }

  public void setIssueSubtypeId(String issueSubtypeId) {
    this.issueSubtypeId = issueSubtypeId;
  }

  public String getAssignedTo() {
    return assignedTo;
  }

  public void setAssignedTo(String assignedTo) {
    this.assignedTo = assignedTo;
  }

  public String getAssignedToType() {
    return assignedToType;
  }

  public void setAssignedToType(String assignedToType) {
    this.assignedToType = assignedToType;
  }

  public String getDueDate() {
    return dueDate;
  }

  public void setDueDate(String dueDate) {
    this.dueDate = dueDate;
  }

  public String getSnapshotUrn() {
    return snapshotUrn;
  }

  public void setSnapshotUrn(String snapshotUrn) {
    this.snapshotUrn = snapshotUrn;
  }

  public List<IssueCustomAttribute> getCustomAttributes() {
    return customAttributes;
  }

  public void setCustomAttributes(List<IssueCustomAttribute> customAttributes) {
    this.customAttributes = customAttributes;
  }
}
