package com.renlerex.smc.api.checking;

import java.time.Instant;

/**
 * Represents a score for a project checkings. Can measure different categories of score.
 */
public interface Score {
  /**
   * @return time when score is evaluated at calculation
   */
  Instant getTime();

  /**
   * @return Project score computed as a ratio between failed and passed values and including
   *     unknowns.
   */
  int getProjectCoverageScore();

  /**
   * @return total component score which is number of components that had the chance to fail or pass
   *     independently.
   */
  int getTotalComponentsCount();

  /**
   * @return total number of passed components in the project.
   */
  int getPassedComponentsCount();

  /**
   * @return total number of failed components in the project.
   */
  int getFailedComponentsCount();

  /**
   * @return ruleset coverage score which is the percentage of checked rules among all project
   *     rules.
   */
  int getRuleCoverageScore();

  /**
   * @return total number of selected rules checked at this run.
   */
  int getCheckedRuleCount();

  /**
   * @return number of corresponding rules left unchecked for the current selection
   */
  int getUncheckedRuleCount();
}
