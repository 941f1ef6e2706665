/*
 * Plain holder of guard-check parameters, filled by direct field access and read by the neighbour
 * search and the area polygon code.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.sae.redox.EntityFilterInterface;

class GuardSettings
{
    double upperHeight;
    double searchRange;
    double guardDistance;

    EntityFilterInterface upperFilter;
    EntityFilterInterface lowerFilter;
    EntityFilterInterface excludeFilter;

    boolean useFootprints;
    double heightThreshold;
    double offsetX;
    double offsetY;
    double clearance;
    double tolerance;
    boolean subdivide;
    double minHeight;

    /**
     * Half the smaller of guardDistance and upperHeight, but at least 100: 300 and 1000 give 150,
     * while 150 gives 75, which is raised to 100.
     */
    public double getGuardWidth()
    {
        return Math.max(0.5
                * Math.min(guardDistance, upperHeight), 100.0);
    }
}
