package com.renlerex.os.data.score;

import java.util.List;
import java.util.UUID;

/**
 * Represents the information about the checking process and its result.
 * <p>
 * Stores the unique identifier of the score the checking info belongs to, list of rules used in the
 * checking process and the results.
 */
public class CheckingInfo {

  /**
   * Fields hold their defaults until set: null for the UUID and list, 0 for the counts.
   */
  private UUID scoreUuid;

  private int totalComponentsCount;

  private int passedComponentsCount;

  private int failedComponentsCount;

  private List<String> usedRuleIds;

  public UUID getScoreUUID() {
    return scoreUuid;
  }

  public void setScoreUUID(UUID scoreUUID) {
    this.scoreUuid = scoreUUID;
  }

  public int getTotalComponentsCount() {
    return totalComponentsCount;
  }

  /**
   * No check ties total, passed and failed together. Callers keep them consistent.
   */
  public void setTotalComponentsCount(int totalComponentsCount) {
    this.totalComponentsCount = totalComponentsCount;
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

  public List<String> getUsedRuleIds() {
    return usedRuleIds;
  }

  /**
   * The list is stored as given and the same reference is returned by getUsedRuleIds.
   */
  public void setUsedRuleIds(List<String> usedRuleIds) {
    this.usedRuleIds = usedRuleIds;
  }
}
