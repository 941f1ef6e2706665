/*
 * Mutable bean for one score measurement: the score's UUID, a timestamp, two coverage scores,
 * component counts, rule counts and an industry label. Setters store values as given, with no
 * range checks and nothing tying the passed, failed and total counts together. Int fields read as
 * zero and object fields as null until set.
 */
package com.renlerex.os.data.score;

import java.time.Instant;
import java.util.UUID;

/**
 * Represents the metrics of a single score data point.
 */
public class ScoreDataPoint {

  /**
   * The accessors are getScoreUUID and setScoreUUID, so JavaBeans introspection sees this property
   * as "scoreUUID", not "scoreUuid".
   */
  private UUID scoreUuid;
  /**
   * Null until setTimestamp is called; an Instant is a point on the UTC timeline with no zone.
   */
  private Instant timestamp;
  /**
   * Zero both before it is set and when set to zero, so the two cases cannot be told apart.
   */
  private int projectCoverageScore;
  private int passedComponentsCount;
  private int failedComponentsCount;
  private int totalComponentsCount;
  private int ruleCoverageScore;
  private int checkedRuleCount;
  private int uncheckedRuleCount;
  /**
   * Free text stored as given; null until set.
   */
  private String industry;

  public UUID getScoreUUID() {
    return scoreUuid;
  }

  public void setScoreUUID(UUID scoreUUID) {
    this.scoreUuid = scoreUUID;
  }

  public Instant getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Instant timestamp) {
    this.timestamp = timestamp;
  }

  public int getProjectCoverageScore() {
    return projectCoverageScore;
  }

  public void setProjectCoverageScore(int projectCoverageScore) {
    this.projectCoverageScore = projectCoverageScore;
  }

  public int getPassedComponentsCount() {
    return passedComponentsCount;
  }

  public void setPassedComponentsCount(int passedComponentsCount) {
    this.passedComponentsCount = passedComponentsCount;
  }

  public int getFailedComponentsCount() {
    return failedComponentsCount;
  }

  public void setFailedComponentsCount(int failedComponentsCount) {
    this.failedComponentsCount = failedComponentsCount;
  }

  public int getTotalComponentsCount() {
    return totalComponentsCount;
  }

  public void setTotalComponentsCount(int totalComponentsCount) {
    this.totalComponentsCount = totalComponentsCount;
  }

  public int getRuleCoverageScore() {
    return ruleCoverageScore;
  }

  public void setRuleCoverageScore(int ruleCoverageScore) {
    this.ruleCoverageScore = ruleCoverageScore;
  }

  public int getCheckedRuleCount() {
    return checkedRuleCount;
  }

  public void setCheckedRuleCount(int checkedRuleCount) {
    this.checkedRuleCount = checkedRuleCount;
  }

  public int getUncheckedRuleCount() {
    return uncheckedRuleCount;
  }

  public void setUncheckedRuleCount(int uncheckedRuleCount) {
    this.uncheckedRuleCount = uncheckedRuleCount;
  }

  public String getIndustry() {
    return industry;
  }

  public void setIndustry(String industry) {
    this.industry = industry;
  }
}
