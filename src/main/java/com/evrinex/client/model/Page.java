/*
 * Read-only holder of the token a caller sends to fetch further results; it is null when absent.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Continuation block of a relationship search.
 */
public class Page {
  @JsonProperty("continuationToken")
  private String continuationToken;

  public String getContinuationToken() {
    return continuationToken;
  }
}
