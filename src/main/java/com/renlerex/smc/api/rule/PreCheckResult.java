package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.rule.internal.PreCheckResultFactory;

/**
 * The result of running the pre-check phase.
 *
 * <p>
 * Instances of this interface are returned by {@link Rule#preCheck()} method. They are created through
 * {@link PreCheckResultFactory}.
 *
 */
public interface PreCheckResult
{

  /**
   * Creates an instance of {@link PreCheckResult} that is relevant and has an empty comment.
   *
   * @return the created instance
   */
  static PreCheckResult createRelevant( )
  {
    // Uses an empty comment, unlike Rule's default preCheck, which passes a fixed text.
    return createRelevant( "" );
  }

  /**
   * Creates an instance of {@link PreCheckResult} that is not relevant and has an empty comment.
   *
   * @return the created instance
   */
  static PreCheckResult createIrrelevant( )
  {
    // Uses an empty comment. AbstractRule.preCheck passes a resource text when no entities match.
    return createIrrelevant( "" );
  }

  /**
   * Creates an instance of {@link PreCheckResult} that is relevant.
   *
   * @param comment
   *          the comment
   * @return the created instance
   */
  static PreCheckResult createRelevant( String comment )
  {
    // Instances come from the internal factory, so the concrete result type is decided there and
    // not in this interface.
    return PreCheckResultFactory.createRelevant( comment );
  }

  /**
   * Creates an instance of {@link PreCheckResult} that is not relevant.
   *
   * @param comment
   *          the comment
   * @return the created instance
   */
  static PreCheckResult createIrrelevant( String comment )
  {
    return PreCheckResultFactory.createIrrelevant( comment );
  }

  /**
   * Returns whether the status of the pre-check is that the rule is relevant.
   *
   * @return whether the status of the pre-check is that the rule is relevant
   */
  boolean isRelevant( );

  /**
   * Returns whether the status of the pre-check is that the rule is irrelevant.
   *
   * @return whether the status of the pre-check is that the rule is irrelevant
   */
  boolean isIrrelevant( );

  /**
   * Returns the comment given by the rule for the determined relevancy status.
   *
   * @return the pre-check comment given by the rule
   */
  String getComment( );
}
