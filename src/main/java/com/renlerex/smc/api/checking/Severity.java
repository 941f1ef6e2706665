package com.renlerex.smc.api.checking;

/**
 * Represents severity level of a Result, sorted in descending order, so lower in the following
 * list means less severe.
 */
public enum Severity {
  /**
   * {@link Severity} can be defined as critical.
   */
  CRITICAL,

  /**
   * {@link Severity} can be defined as moderate.
   */
  MODERATE,

  /**
   * {@link Severity} can be defined as low.
   */
  LOW,

  /**
   * {@link Severity} can be defined as passed.
   */
  PASSED;
}
