/*
 * Enumerates a rule's single special parameter, its space requirements, and pairs it with the
 * fixed string identifier that getParameterTypeId returns.
 */
package com.renlerex.schema.ruleset.parameter.special;

public enum SpaceGroupContainmentRuleSpecialParameters
{
    SPACE_REQUIREMENTS("rule175_spaceRequirements");

    private final String parameterTypeId;

    SpaceGroupContainmentRuleSpecialParameters(String parameterTypeId)
    {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId()
    {
        return parameterTypeId;
    }
}
