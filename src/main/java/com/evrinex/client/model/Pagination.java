/*
 * Read-only paging block. All three fields are primitive ints, so any absent key reads as 0.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Paging block of a results list: the page size, its offset and the number of all results.
 */
public class Pagination {
  @JsonProperty("limit")
  private int limit;

  @JsonProperty("offset")
  private int offset;

  @JsonProperty("totalResults")
  private int totalResults;

  public int getLimit() {
    return limit;
  }

  public int getOffset() {
    return offset;
  }

  public int getTotalResults() {
    return totalResults;
  }
}
