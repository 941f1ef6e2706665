/*
 * Subclasses such as Issues add their own results list and inherit this read-only pagination
 * field, bound by Jackson.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of the paged result lists; the pagination block may be missing.
 */
public class Paginated {
  @JsonProperty("pagination")
  private Pagination pagination;

  public Pagination getPagination() {
    return pagination;
  }
}
