/*
 * Enumerates four special condition parameters, one each for numeric, string, enumeration and
 * boolean values, and pairs each with the fixed string identifier that getParameterTypeId returns.
 */
package com.renlerex.schema.ruleset.parameter.special;

public enum RequiredPropertySetsRuleSpecialParameters
{
    NUMERIC_CONDITION("rule203_numericCondition"),
    STRING_CONDITION("rule203_stringCondition"),
    ENUMERATION_CONDITION("rule203_enumerationCondition"),
    BOOLEAN_CONDITION("rule203_booleanCondition");

    private final String parameterTypeId;

    RequiredPropertySetsRuleSpecialParameters(String parameterTypeId)
    {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId()
    {
        return parameterTypeId;
    }
}
