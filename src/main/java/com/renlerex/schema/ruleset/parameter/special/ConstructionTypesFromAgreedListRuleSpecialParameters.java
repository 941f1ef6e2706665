/*
 * Enumerates a rule's single special parameter, a checked property, and pairs it with the fixed
 * string identifier that getParameterTypeId returns.
 */
package com.renlerex.schema.ruleset.parameter.special;

public enum ConstructionTypesFromAgreedListRuleSpecialParameters
{
    CHECKED_PROPERTY("rule9_checkedProperty");

    private final String parameterTypeId;

    ConstructionTypesFromAgreedListRuleSpecialParameters(String parameterTypeId)
    {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId()
    {
        return parameterTypeId;
    }
}
