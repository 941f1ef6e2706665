/*
 * Binds a paged response: pagination comes from Paginated, and the definition records come from
 * the results array.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of custom attribute definitions.
 */
public class IssueAttributeDefinitions extends Paginated {
  @JsonProperty("results")
  private List<IssueAttributeDefinition> results;

  public List<IssueAttributeDefinition> getResults() {
    return results;
  }
}
