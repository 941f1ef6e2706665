/*
 * Enumerates a rule's single special parameter and pairs it with the fixed string identifier that
 * getParameterTypeId returns.
 */
package com.renlerex.schema.ruleset.parameter.special;

public enum AllowedBeamIntersectionRuleSpecialParameters
{
    DISTANCE_PARAM("rule233_distanceParam");

    private final String parameterTypeId;

    AllowedBeamIntersectionRuleSpecialParameters(String parameterTypeId)
    {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId()
    {
        return parameterTypeId;
    }
}
