/*
 * Holds the naming and modification data of a folder; every field has a setter and all but name
 * have a getter, so name is read only through getEffectiveName.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Attributes of a folder as the browsers show it.
 */
public class FolderAttributes {
  @JsonProperty("name")
  private String name;

  @JsonProperty("displayName")
  private String displayName;

  @JsonProperty("lastModifiedTime")
  private String lastModifiedTime;

  @JsonProperty("lastModifiedUserName")
  private String lastModifiedUserName;

  public void setName(String name) {
    this.name = name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getLastModifiedTime() {
    return lastModifiedTime;
  }

  public void setLastModifiedTime(String lastModifiedTime) {
    this.lastModifiedTime = lastModifiedTime;
  }

  public String getLastModifiedUserName() {
    return lastModifiedUserName;
  }

  public void setLastModifiedUserName(String lastModifiedUserName) {
    this.lastModifiedUserName = lastModifiedUserName;
  }

  /**
   * The display name, or the name when there is none.
   */
  public String getEffectiveName() {
    // Only null counts as missing: displayName null with name Plans yields Plans, and with both
    // null the result is null.
    return displayName != null ? displayName : name;
  }
}
