/*
 * Enumerates the two special parameters of a model comparison rule, each paired with the fixed
 * string identifier that getParameterTypeId returns.
 */
package com.renlerex.schema.ruleset.parameter.special;

public enum ModelComparisonRuleSpecialParameters
{
    COUNT_PROPERTY_REFERENCE("rule206_countPropertyReference"),
    REPORT_COLUMN_ENUMERATION("rule206_reportColumnEnumeration");

    private final String parameterTypeId;

    ModelComparisonRuleSpecialParameters(String parameterTypeId)
    {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId()
    {
        return parameterTypeId;
    }
}
