/*
 * Binds one page of the issue list: pagination from Paginated and Issue records from results.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of issues.
 */
public class Issues extends Paginated {
  @JsonProperty("results")
  private List<Issue> results;

  public List<Issue> getResults() {
    return results;
  }
}
