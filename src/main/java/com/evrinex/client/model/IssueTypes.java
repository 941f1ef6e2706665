/*
 * Binds a paged response: pagination comes from Paginated, and the IssueType records come from
 * results.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of issue types, each with its subtypes.
 */
public class IssueTypes extends Paginated {
  @JsonProperty("results")
  private List<IssueType> results;

  public List<IssueType> getResults() {
    return results;
  }
}
