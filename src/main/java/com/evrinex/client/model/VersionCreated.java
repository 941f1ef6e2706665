/*
 * Read-only answer. Because data is a JsonApiResource, a versions resource gets
 * VersionRelationships through the type-keyed binding.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer to a new version: the version and what it includes.
 */
public class VersionCreated {
  @JsonProperty("data")
  private JsonApiResource data;

  @JsonProperty("included")
  private List<JsonApiResource> included;

  public JsonApiResource getData() {
    return data;
  }

  public List<JsonApiResource> getIncluded() {
    return included;
  }
}
