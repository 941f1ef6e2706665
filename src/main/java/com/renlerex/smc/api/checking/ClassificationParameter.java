package com.renlerex.smc.api.checking;

/**
 * Represents a classification parameter.
 */
public interface ClassificationParameter extends RuleParameter<String> {
}
