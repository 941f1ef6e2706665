package com.renlerex.smc.api.checking;

/**
 * Represents an integer parameter.
 */
public interface IntParameter extends RuleParameter<Integer> {
}
