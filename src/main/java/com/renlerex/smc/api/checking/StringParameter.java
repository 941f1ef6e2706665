package com.renlerex.smc.api.checking;

/**
 * Represents a string parameter.
 */
public interface StringParameter extends RuleParameter<String> {
}
