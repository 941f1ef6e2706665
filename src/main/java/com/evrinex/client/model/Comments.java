/*
 * Adds the comments of one page to the paging data inherited from Paginated.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of issue comments.
 */
public class Comments extends Paginated {
  @JsonProperty("results")
  private List<Comment> results;

  public List<Comment> getResults() {
    return results;
  }
}
