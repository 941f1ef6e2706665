/*
 * Read-only list of the status strings allowed on a new issue; it is null when the key is absent.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * What the signed-in user may do when creating an issue.
 */
public class IssuesUserIssuesNew {
  @JsonProperty("permittedStatuses")
  private List<String> permittedStatuses;

  public List<String> getPermittedStatuses() {
    return permittedStatuses;
  }
}
