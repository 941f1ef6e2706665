package com.renlerex.rules.accessibility.result;

/**
 * The kind that determines the role of a result component.
 */
public enum ResultEntityKind
{
  /**
   * The main type of result component that is relevant for the result.
   */
  MAIN,

  /**
   * Additional component that isn't a problem itself but is provided to the user to solve a problem
   * more efficiently.
   */
  FOR_INFORMATION,

  /**
   * Obstacle components.
   */
  OBSTACLES;
}
