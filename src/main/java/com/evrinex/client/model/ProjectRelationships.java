/*
 * Bound for projects both by the type-keyed relationships of JsonApiResource and by Project
 * directly. Each link's data carries the linked resource's type and id.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Relationships of a project: its hub, its root folder and, for BIM 360, the issues container.
 */
public class ProjectRelationships {
  @JsonProperty("hub")
  private JsonApiResource.Link hub;

  @JsonProperty("rootFolder")
  private JsonApiResource.Link rootFolder;

  @JsonProperty("issues")
  private JsonApiResource.Link issues;

  public JsonApiResource.Link getIssues() {
    return issues;
  }
}
