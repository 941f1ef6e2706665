/*
 * Restricts components to those whose bounding box is intersected by a fixed line through two
 * points, either by testing one component in accept or by collecting all matches from the scene
 * model proxy. The points are held in meters and are converted to millimeters only for the proxy
 * search. Calling and returns a new instance with the same line and a combined chained filter.
 */
package com.renlerex.smc.api.impl.filter;

import com.renlerex.api.impl.filter.GeometricQuery;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.filter.LineIntersectionFilter;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of {@link LineIntersectionFilter}, that accepts components whose bounding boxes
 * are intersected by a given line.
 */
public final class LineIntersectionFilterImpl
    extends GeometricQuery
    implements LineIntersectionFilter
{
    private final Line3d line;

    public LineIntersectionFilterImpl(Line3d line)
    {
        this(line, ComponentFilter.ACCEPT_ALL);
    }

    private LineIntersectionFilterImpl(Line3d line, ComponentFilter chainedAndFilter)
    {
        super(chainedAndFilter);
        // Rebuilds the line from its two points with MLine3d.create instead of keeping the
        // argument.
        this.line = MLine3d.create(line.getFirstPoint(), line.getSecondPoint());
    }

    @Override
    public boolean accept(Component component)
    {
        // Null components and components lacking a bounding box fail before either the
        // intersection test or the chained filter runs.
        return component != null && component.getBoundingBox() != null
            && line.intersects(component.getBoundingBox())
            && getChainedAndFilter().accept(component);
    }

    @Override
    public ComponentFilter and(ComponentFilter other)
    {
        return new LineIntersectionFilterImpl(line, getChainedAndFilter().and(other));
    }

    @Override
    public Set<Component> getComponentsFromCurrentModel(SceneModelProxy sceneModelProxy)
    {
        // Convert into millimeters for the scene model search
        MLine3d mmLine = MLine3d.create(
            Converter.M_TO_MM.convert(line.getFirstPoint()),
            Converter.M_TO_MM.convert(line.getSecondPoint()));
        ArrayList<IComponent> foundComponents = new ArrayList<>();
        // The proxy applies the chained filter during its line search and appends hits to the
        // list; the HashSet then drops any repeated component.
        sceneModelProxy.searchLine(mmLine, getChainedAndFilter(), foundComponents);
        return new HashSet<>(foundComponents);
    }
}
