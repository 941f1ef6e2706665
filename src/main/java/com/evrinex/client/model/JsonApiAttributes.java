/*
 * Shared attribute block of every JsonApiResource, read-only and bound by Jackson. Any field that
 * a given resource type does not send stays null.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Attributes of a folder, item or version; which of them are set depends on the resource type.
 * Times are ISO strings as the service sends them.
 */
public class JsonApiAttributes {
  @JsonProperty("name")
  private String name;

  @JsonProperty("displayName")
  private String displayName;

  @JsonProperty("createTime")
  private String createTime;

  @JsonProperty("lastModifiedTime")
  private String lastModifiedTime;

  @JsonProperty("lastModifiedUserName")
  private String lastModifiedUserName;

  /**
   * Boxed, so it is null when the versionNumber key is absent.
   */
  @JsonProperty("versionNumber")
  private Integer versionNumber;

  /**
   * A Long, so sizes above the int range bind without overflow; it is null when absent.
   */
  @JsonProperty("storageSize")
  private Long storageSize;

  @JsonProperty("reserved")
  private Boolean reserved;

  @JsonProperty("extension")
  private BaseAttributesExtensionObject extension;

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getLastModifiedTime() {
    return lastModifiedTime;
  }

  public String getLastModifiedUserName() {
    return lastModifiedUserName;
  }

  public Integer getVersionNumber() {
    return versionNumber;
  }

  public Long getStorageSize() {
    return storageSize;
  }

  public Boolean getReserved() {
    return reserved;
  }

  public BaseAttributesExtensionObject getExtension() {
    return extension;
  }

  /**
   * The display name, or the name when there is none.
   */
  public String getEffectiveName() {
    // Falls back only when displayName is null; if both are null, the result is null.
    return displayName != null ? displayName : name;
  }
}
