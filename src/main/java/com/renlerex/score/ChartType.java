package com.renlerex.score;

import java.util.Locale;

/**
 * Defines the type of a chart.
 */
public enum ChartType
{
    PROJECT_COVERAGE,

    PROJECT_RULES_COVERAGE;

    /**
     * Returns the period key of this chart type.
     *
     * @return the period key
     */
    String getPeriodKey()
    {
        // Lower-cases with the default locale, e.g. PROJECT_COVERAGE gives
        // "project_coverage_period".
        return name().toLowerCase(Locale.getDefault()) + "_period";
    }
}
