package com.renlerex.smc.api.checking.internal;

import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.filter.LineIntersectionFilter;
import com.renlerex.smc.api.filter.RayIntersectionFilter;

import java.util.ServiceLoader;

/**
 * Provider-backed factory behind the static of methods of the intersection filters. The
 * implementation comes from the service registry, not from this API.
 */
@Internal
public interface FilterFactory {

    /**
     * Resolved once, when the interface is initialized. If no provider is registered, next()
     * throws and the interface cannot be used; if several are, the first one found wins.
     */
    FilterFactory INSTANCE = ServiceLoader.load(FilterFactory.class).iterator().next();

    /**
     * Returns a filter that only accepts components whose {@link Component#getBoundingBox()
     * bounding box} intersects the {@code boundingBox}.
     *
     * @param boundingBox the bounding box used when filtering.
     * @return a {@link AABBIntersectionFilter}
     */
    AABBIntersectionFilter aabbFilterOf(AABB3d boundingBox);

    /**
     * Returns a filter that only accepts components whose {@link Component#getBoundingBox()
     * bounding box} intersects the {@code line}.
     *
     * @param line the line used when filtering.
     * @return a {@link LineIntersectionFilter}
     */
    LineIntersectionFilter lineFilterOf(Line3d line);

    /**
     * Returns a filter that only accepts components whose {@link Component#getBoundingBox()
     * bounding box} intersects the {@code ray}.
     *
     * @param ray the ray used when filtering.
     * @return a {@link RayIntersectionFilter}
     */
    RayIntersectionFilter rayFilterOf(Ray3d ray);
}
