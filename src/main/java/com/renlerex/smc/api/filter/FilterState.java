package com.renlerex.smc.api.filter;

/**
 * Filter state is used to in filtering to determine how strictly (or loosely) a filter value needs to match in comparison
 * value space.
 *
 */
public enum FilterState
{
    /**
     * Interpret the filter accordingly:
     * - Outputs belonging to the value space will be inclusive: when the filtering is applied
     * then items belonging to these values are not removed.
     * - Outputs not belonging in the value space will be either:
     * - Ignored: these do not affect the any other items when the filtering is applied.
     * - OR hard modeled/specified defining these as excluded and thus items category with these
     * values are removed when the filter is applied
     */
    Include,
    /**
     * Interpret the filter accordingly:
     * - Outputs belonging to the value space will be inclusive: when the filtering is applied
     * then items belonging to these values are not removed.
     * - Outputs not belonging in the value space will always be excluded: these are always
     * removed when the filtering is applied.
     */
    Require,
    /**
     * Interpret the filter accordingly:
     * - Outputs belonging to the value space will always be excluded: when the filtering is
     * applied then items belonging to these values are always removed.
     * - Outputs not belonging in the value space will either:
     * - Ignored: these do not affect the any other items when the filtering is applied.
     * - OR hard modeled/specified defining these as included and thus items category with these
     * values are not removed when the filter is applied
     */
    Exclude,
    /**
     * Interpret the filter accordingly:
     * - Outputs belonging to the value space will be either:
     * - Ignored: these do not affect the any other items when the filtering is applied.
     * - OR hard modeled/specified defining these as included and thus items category with these
     * values are not removed when the filter is applied
     * - Outputs not belonging in the value space will be either:
     * - Ignored: these do not affect the any other items when the filtering is applied.
     * - OR hard modeled/specified defining these as excluded and thus items category with these
     * values are removed when the filter is applied
     *
     * This is same as using no filters at all.
     */
    Ignore
}
