/*
 * Read-only. Each link binds as a JSON object of string values, not as a bare string.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Links of a JSON:API document; next is missing on the last page.
 */
public class JsonApiLinks {
  @JsonProperty("self")
  private Map<String,String> self;

  @JsonProperty("next")
  private Map<String,String> next;

  public Map<String,String> getSelf() {
    return self;
  }

  public Map<String,String> getNext() {
    return next;
  }
}
