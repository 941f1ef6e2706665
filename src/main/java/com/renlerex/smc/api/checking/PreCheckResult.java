package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.checking.internal.PreCheckResultFactory;

/**
 * The result passed to SMC indicating whether the rule is run or not.
 */
public interface PreCheckResult {

  /**
   * Creates a default relevant result.
   * @return the default relevant result
   */
  public static PreCheckResult createRelevant() {
    // Delegates to the commented form, so every relevant result is built by PreCheckResultFactory.
    return createRelevant("");
  }

  /**
   * Creates a default irrelevant result.
   * @return the default irrelevant result
   */
  public static PreCheckResult createIrrelevant() {
    // Delegates to the commented form, mirroring createRelevant().
    return createIrrelevant("");
  }

  /**
   * Creates a relevant result with a given comment.
   * @param comment the comment given with the result.
   * @return the created relevant result
   */
  public static PreCheckResult createRelevant(String comment) {
    // The interface holds no state. Construction and the relevant flag come from
    // PreCheckResultFactory.
    return PreCheckResultFactory.createRelevant(comment);
  }

  /**
   * Creates an irrelevant result with a given comment.
   * @param comment the comment given with the result.
   * @return the created irrelevant result
   */
  public static PreCheckResult createIrrelevant(String comment) {
    // Same delegation as createRelevant(String), with the opposite relevance.
    return PreCheckResultFactory.createIrrelevant(comment);
  }

  /**
   * Returns whether the result is {@code relevant} or not, i.e. whether the rule is run or not.
   * @return {@code true} if result is relevant, else {@code false}
   */
  public boolean isRelevant();

  /**
   * Returns whether a result is {@code irrelevant} or not, i.e. whether the rule is run or not.
   * @return {@code true} if result is irrelevant, else {@code false}
   */
  public boolean isIrrelevant();

  /**
   * Returns an optional comment defined while pre-check result creation.
   * @return an optional comment
   */
  public String getComment();
}
