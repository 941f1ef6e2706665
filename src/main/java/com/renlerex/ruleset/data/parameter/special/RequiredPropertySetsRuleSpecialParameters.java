/*
 * Binds four condition constants (numeric, string, enumeration and boolean) each to a distinct
 * fixed string type identifier. All four identifiers share one prefix, and getParameterTypeId
 * returns them unchanged.
 */
package com.renlerex.ruleset.data.parameter.special;

public enum RequiredPropertySetsRuleSpecialParameters {

    NUMERIC_CONDITION("rule203_numericCondition"),
    STRING_CONDITION("rule203_stringCondition"),
    ENUMERATION_CONDITION("rule203_enumerationCondition"),
    BOOLEAN_CONDITION("rule203_booleanCondition");

    private final String parameterTypeId;

    RequiredPropertySetsRuleSpecialParameters(String parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId() {
        return parameterTypeId;
    }
}
