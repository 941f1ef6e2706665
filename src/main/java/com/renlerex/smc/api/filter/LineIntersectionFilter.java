package com.renlerex.smc.api.filter;

import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.smc.api.checking.internal.FilterFactory;

/**
 * A geometry-based {@linkplain ComponentFilter component filter} intersecting a line in 3D.
 */
public interface LineIntersectionFilter extends ComponentFilter {

    /**
     * Returns a filter that only accepts components whose
     * {@link Component#getBoundingBox() bounding box} intersects the {@code line}.
     *
     * @param line the line used when filtering.
     * @return a {@link LineIntersectionFilter}
     */
    static LineIntersectionFilter of(Line3d line) {
        // Delegates to the provider. Only bounding boxes are tested, so a component whose actual
        // geometry the line misses can still be accepted.
        return FilterFactory.INSTANCE.lineFilterOf(line);
    }
}
