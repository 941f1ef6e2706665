/*
 * Pairs a surface and a side with nullable min and max lengths, plus two flags that say which
 * bounds are switched on. The editing panel writes min and max straight into the package fields.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class DimensionRequirement {

    final ComponentInsideComponentRule.Surface surface;
    final ComponentInsideComponentRule.SurfaceSide side;

    Double min;
    Double max;

    boolean minActive = false;
    boolean maxActive = false;

    DimensionRequirement(ComponentInsideComponentRule.Surface surface,
        ComponentInsideComponentRule.SurfaceSide side, Double min, Double max)
    {
        this.surface = surface;
        this.side = side;
        this.min = min;
        this.max = max;
    }

    public void setMinActive(boolean b) {
        minActive = b;
    }

    public void setMaxActive(boolean b) {
        maxActive = b;
    }

    boolean isActive() {
        // Reads only the flags, so a requirement counts as active even when its enabled bound is
        // null.
        return minActive || maxActive;
    }

    @Override
    public String toString() {
        // A missing bound prints as null, for example "null-3.0" when only max is set.
        return surface + " " + side + " " + min + "-" + max;
    }

    public Double getMax() {
        return max;
    }

    public Double getMin() {
        return min;
    }
}
