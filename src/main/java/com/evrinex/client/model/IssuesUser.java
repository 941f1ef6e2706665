/*
 * Binds the permissions response as issues.new.permittedStatuses through the nested Issues class.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's permissions on the issues of a project.
 */
public class IssuesUser {
  @JsonProperty("issues")
  private Issues issues;

  public Issues getIssues() {
    return issues;
  }

  /**
   * The issue permissions; new holds those for creating an issue.
   */
  public static class Issues {
    /**
     * Named newIssue because new is a Java keyword; the annotation maps it back to the JSON key.
     */
    @JsonProperty("new")
    private IssuesUserIssuesNew newIssue;

    public IssuesUserIssuesNew getNew() {
      return newIssue;
    }
  }
}
