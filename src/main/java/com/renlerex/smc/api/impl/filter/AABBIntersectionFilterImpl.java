/*
 * Restricts components to those whose bounding box intersects a fixed axis-aligned box, either by
 * testing one component in accept or by asking the scene model proxy for all matches at once. The
 * box is held in meters and is scaled to millimeters only for the proxy search. Calling and
 * returns a new instance with the same box and a combined chained filter.
 */
package com.renlerex.smc.api.impl.filter;

import com.renlerex.api.impl.filter.GeometricQuery;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Implementation of {@link AABBIntersectionFilter}, that accepts components whose bounding boxes
 * are intersected by a given axis-aligned bounding box.
 */
public final class AABBIntersectionFilterImpl
    extends GeometricQuery
    implements AABBIntersectionFilter
{
    private final AABB3d aabb;

    public AABBIntersectionFilterImpl(AABB3d aabb)
    {
        this(aabb, ComponentFilter.ACCEPT_ALL);
    }

    private AABBIntersectionFilterImpl(AABB3d aabb, ComponentFilter chainedAndFilter)
    {
        super(chainedAndFilter);
        this.aabb = MAABB3d.create(aabb);
    }

    @Override
    public boolean accept(Component component)
    {
        // Null components and components without a bounding box are rejected first; the chained
        // filter runs only after the intersection test passes.
        return component != null && component.getBoundingBox() != null
            && aabb.intersects(component.getBoundingBox())
            && getChainedAndFilter().accept(component);
    }

    @Override
    public ComponentFilter and(ComponentFilter other)
    {
        return new AABBIntersectionFilterImpl(aabb, getChainedAndFilter().and(other));
    }

    @Override
    public Set<Component> getComponentsFromCurrentModel(SceneModelProxy sceneModelProxy)
    {
        // Convert into millimeters for the scene model search
        Point pointA = new Point(aabb.getLowerBound());
        Point pointB = new Point(aabb.getUpperBound());
        double scaling = Converter.M_TO_MM.getCoefficient();
        pointA.scale(scaling);
        pointB.scale(scaling);
        // The proxy search does the spatial test with zero tolerance, so only the chained filter
        // is applied to its results; a lower bound at 1.5 m is searched at 1500 mm.
        return Arrays
            .stream(sceneModelProxy.search(pointA, pointB, 0.0))
            .filter(getChainedAndFilter()::accept)
            .collect(Collectors.toSet());
    }
}
