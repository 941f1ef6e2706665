package com.renlerex.smc.api.checking;

/**
 * Represents a table-type parameter.
 */
public interface TableParameter extends RuleParameter<ParameterTable> {
}
