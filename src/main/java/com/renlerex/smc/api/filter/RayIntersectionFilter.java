package com.renlerex.smc.api.filter;

import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.smc.api.checking.internal.FilterFactory;

/**
 * A geometry-based {@linkplain ComponentFilter component filter} intersecting a ray in 3D.
 */
public interface RayIntersectionFilter extends ComponentFilter {

    /**
     * Returns a filter that only accepts components whose
     * {@link Component#getBoundingBox() bounding box} intersects the {@code ray}.
     *
     * @param ray the ray used when filtering.
     * @return a {@link RayIntersectionFilter}
     */
    static RayIntersectionFilter of(Ray3d ray) {
        // Delegates to the provider. Only bounding boxes are tested, so a component whose geometry
        // the ray misses can still be accepted.
        return FilterFactory.INSTANCE.rayFilterOf(ray);
    }
}
