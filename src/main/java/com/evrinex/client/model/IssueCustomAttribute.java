/*
 * One custom attribute value on an issue, used both when reading issues and when building an
 * IssuePost. The no-argument constructor lets Jackson create the object before it sets the fields,
 * and the four-argument one fills every field for a value to send.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The value of one custom attribute of an issue.
 */
public class IssueCustomAttribute {
  @JsonProperty("attributeDefinitionId")
  private String attributeDefinitionId;

  @JsonProperty("value")
  private String value;

  @JsonProperty("type")
  private String type;

  @JsonProperty("title")
  private String title;

  public String getAttributeDefinitionId() {
    return attributeDefinitionId;
  }

  public String getValue() {
    return value;
  }

  public String getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }

  public IssueCustomAttribute() {
  }

  public IssueCustomAttribute(String attributeDefinitionId, String value, String type, String title) {
    this.attributeDefinitionId = attributeDefinitionId;
    this.value = value;
    this.type = type;
    this.title = title;
  }
}
