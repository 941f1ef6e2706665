/*
 * Read-only hub filled by Jackson; type and id come as sent, and name and region sit in the nested
 * attributes.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A hub (account) that holds projects.
 */
public class Hub {
  @JsonProperty("type")
  private String type;

  @JsonProperty("id")
  private String id;

  @JsonProperty("attributes")
  private HubAttributes attributes;

  public String getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public HubAttributes getAttributes() {
    return attributes;
  }
}
