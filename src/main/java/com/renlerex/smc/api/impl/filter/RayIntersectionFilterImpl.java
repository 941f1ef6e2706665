/*
 * Restricts components to those whose bounding box is hit by a fixed ray, either by testing one
 * component in accept or by collecting all matches from the scene model proxy. The ray is held in
 * meters, and only the proxy search uses millimeters. Calling and returns a new instance with the
 * same ray and a combined chained filter.
 */
package com.renlerex.smc.api.impl.filter;

import com.renlerex.api.impl.filter.GeometricQuery;
import com.renlerex.geometry.primitive3d.MRay3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.filter.RayIntersectionFilter;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of {@link RayIntersectionFilter} that accepts components whose bounding boxes are
 * intersected by a given ray.
 */
public final class RayIntersectionFilterImpl
    extends GeometricQuery
    implements RayIntersectionFilter
{
    private final Ray3d ray;

    public RayIntersectionFilterImpl(Ray3d ray)
    {
        this(ray, ComponentFilter.ACCEPT_ALL);
    }

    private RayIntersectionFilterImpl(Ray3d ray, ComponentFilter chainedAndFilter)
    {
        super(chainedAndFilter);
        this.ray = MRay3d.create(ray.getOrigin(), ray.getDirection());
    }

    @Override
    public boolean accept(Component component)
    {
        // Rejects null components and missing bounding boxes before the intersection test and the
        // chained filter.
        return component != null && component.getBoundingBox() != null
            && ray.intersects(component.getBoundingBox())
            && getChainedAndFilter().accept(component);
    }

    @Override
    public ComponentFilter and(ComponentFilter other)
    {
        return new RayIntersectionFilterImpl(ray, getChainedAndFilter().and(other));
    }

    @Override
    public Set<Component> getComponentsFromCurrentModel(SceneModelProxy sceneModelProxy)
    {
        // Convert into millimeters for the scene model search
        MRay3d mmRay =
            MRay3d.create(Converter.M_TO_MM.convert(ray.getOrigin()), ray.getDirection());
        ArrayList<IComponent> foundComponents = new ArrayList<>();
        sceneModelProxy.searchRay(mmRay, getChainedAndFilter(), foundComponents);
        // The HashSet drops any component the proxy added more than once.
        return new HashSet<>(foundComponents);
    }
}
