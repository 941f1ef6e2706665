/*
 * Binds two constants, COUNT_PROPERTY_REFERENCE and REPORT_COLUMN_ENUMERATION, each to its own
 * fixed string type identifier, which getParameterTypeId returns; no other state is held.
 */
package com.renlerex.ruleset.data.parameter.special;

public enum ModelComparisonRuleSpecialParameters {

    COUNT_PROPERTY_REFERENCE("rule206_countPropertyReference"),
    REPORT_COLUMN_ENUMERATION("rule206_reportColumnEnumeration");

    private final String parameterTypeId;

    ModelComparisonRuleSpecialParameters(String parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    public String getParameterTypeId() {
        return parameterTypeId;
    }
}
