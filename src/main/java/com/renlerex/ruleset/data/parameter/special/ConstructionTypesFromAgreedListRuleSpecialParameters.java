/*
 * Binds one constant, CHECKED_PROPERTY, to its fixed string type identifier, which
 * getParameterTypeId returns; no other state is held.
 */
package com.renlerex.ruleset.data.parameter.special;

public enum ConstructionTypesFromAgreedListRuleSpecialParameters {

    CHECKED_PROPERTY("rule9_checkedProperty");

    private final String parameterTypeId;

    ConstructionTypesFromAgreedListRuleSpecialParameters(String parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId() {
        return parameterTypeId;
    }
}
