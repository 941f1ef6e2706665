package com.renlerex.smc.api.checking;

/**
 * Represents a boolean parameter.
 */
public interface BooleanParameter extends RuleParameter<Boolean> {
}
