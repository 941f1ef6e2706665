/*
 * Binds one constant, DISTANCE_PARAM, to its fixed string type identifier, which
 * getParameterTypeId returns; no other state is held.
 */
package com.renlerex.ruleset.data.parameter.special;

public enum AllowedBeamIntersectionRuleSpecialParameters {

    DISTANCE_PARAM("rule233_distanceParam");

    private final String parameterTypeId;

    AllowedBeamIntersectionRuleSpecialParameters(String parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId() {
        return parameterTypeId;
    }
}
