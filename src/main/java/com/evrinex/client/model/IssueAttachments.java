/*
 * Binds a paged response: the pagination block comes from Paginated, and the attachment records
 * come from the results array.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of issue attachments.
 */
public class IssueAttachments extends Paginated {
  @JsonProperty("results")
  private List<IssueAttachment> results;

  public List<IssueAttachment> getResults() {
    return results;
  }
}
