package com.renlerex.smc.api.checking;

/**
 * Represents the possible decisions that can be made for a component, a category or a result.
 */
public enum Decision {

  /**
   * The component, category or result is accepted.
   */
  ACCEPTED,

  /**
   * The component, category or result is rejected.
   */
  REJECTED,

  /**
   * The component, category or result is undefined, i.e. it was neither marked
   * as accepted nor as rejected.
   */
  UNDEFINED;
}
