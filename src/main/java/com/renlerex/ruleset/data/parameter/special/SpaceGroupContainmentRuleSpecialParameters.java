/*
 * Binds one constant, SPACE_REQUIREMENTS, to its fixed string type identifier, which
 * getParameterTypeId returns; no other state is held.
 */
package com.renlerex.ruleset.data.parameter.special;

public enum SpaceGroupContainmentRuleSpecialParameters {

    SPACE_REQUIREMENTS("rule175_spaceRequirements");

    private final String parameterTypeId;

    SpaceGroupContainmentRuleSpecialParameters(String parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId() {
        return parameterTypeId;
    }
}
