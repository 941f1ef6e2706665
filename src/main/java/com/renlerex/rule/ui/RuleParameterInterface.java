package com.renlerex.rule.ui;

/**
 * Specific interface for rule parameter.
 */
public interface RuleParameterInterface {
}
