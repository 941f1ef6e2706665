/*
 * Read-only download answer. Size is boxed, so it is null when absent, and a Long holds sizes
 * beyond the int range.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A signed download URL of a stored object and its size.
 */
public class JsonApiSignedS3Resource {
  @JsonProperty("url")
  private String url;

  @JsonProperty("size")
  private Long size;

  public String getUrl() {
    return url;
  }

  public Long getSize() {
    return size;
  }
}
