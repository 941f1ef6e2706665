/*
 * Read-only values filled by Jackson; either getter returns null when the reply omits that field.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Name and region of a hub.
 */
public class HubAttributes {
  @JsonProperty("name")
  private String name;

  @JsonProperty("region")
  private String region;

  public String getName() {
    return name;
  }

  public String getRegion() {
    return region;
  }
}
