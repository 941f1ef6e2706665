/*
 * Shows a route in the model view. visualize collects the components at both ends of each route
 * graph edge, plus the end points of every space an edge passes through. It turns on storey
 * footprints within a height band derived from the lowest wall, hides the view, colors three
 * groups of spaces and makes the collected end components visible. An opening is replaced by the
 * first entity of its SFills relation before it is collected. visualizeRoute is a separate static
 * helper that configures a GeneratedRouteVisualizationTask and dispatches it, and the two nested
 * tasks clear the visualizations or reset highlighting when dispatched.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.RouteProxy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.routeplugin.graph.visualizations.GeneratedRouteVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import javax.vecmath.Color3f;

final class RouteVisualizationTask extends VisualizationTask
{
    private final Collection<RouteEdge>       routeEdges;
    private final Collection<SSpace>          spaces;
    /**
     * Spaces colored pink; spaces gets blue, and spaces crossed by edges get green.
     */
    private final Collection<SSpace>          otherSpaces;
    private final Collection<SBuildingStorey> storeys;
    /**
     * Supplies the end points of each space found on an edge.
     */
    private final RouteProxy       routeProxy;
    private final Color3f greenColor = new Color3f(0.6f, 0.8f, 0.4f);
    private final Color3f blueColor = new Color3f(0.4f, 0.6f, 0.8f);
    private final Color3f pinkColor = new Color3f(8.0f, 0.4f, 0.6f);
    private final VisualizationTask clearTask = new ClearVisualizationTask();
    private final VisualizationTask resetTask = new ResetHighlightTask();

    public RouteVisualizationTask(
            Collection<RouteEdge> routeEdges,
            Collection<SSpace> spaces,
            Collection<SSpace> otherSpaces,
            Collection<SBuildingStorey> storeys,
            RouteProxy rMap)
    {
        this.routeEdges = routeEdges;
        this.spaces = spaces;
        this.otherSpaces = otherSpaces;
        this.storeys = storeys;
        this.routeProxy = rMap;
    }

    /**
     * Every setter runs before vf.visualize, so the task is passed on fully configured with color,
     * extra elevation, transparency and line thickness.
     */
    static void visualizeRoute(
            Set<RouteEdge> routeEdges,
            Color3f edgeColor,
            float alpha,
            double elevation,
            float lineWidth,
            VisualizerInterface vf, RouteGenerator routeGenerator)
    {
        GeneratedRouteVisualizationTask rvt =
                new GeneratedRouteVisualizationTask(routeEdges,routeGenerator);
        rvt.setEdgeColor(edgeColor);
        rvt.setExtraElevation(elevation);
        rvt.setTransparency(alpha);
        rvt.setLineThickness(lineWidth);
        vf.visualize(rvt);
    }



    @Override
    public void visualize(VisualizationInterface vi)
    {
        // Nothing happens when the edges and both space collections are all empty; storeys alone
        // do not trigger any work.
        if (!routeEdges.isEmpty() || !spaces.isEmpty() || !otherSpaces.isEmpty())
        {
            // Capacities of twice the edge count are only initial sizes; the sets grow as needed.
            HashSet<IComponent> spaceComponents = new HashSet<IComponent>(routeEdges.size() * 2);
            HashSet<Object> otherComponents = new HashSet<Object>(routeEdges.size() * 2);
            HashSet<SSpace> allSpaces = new HashSet<SSpace>(spaces.size() * 2);

            for (RouteEdge redge : routeEdges)
            {
                // Only RouteGraphEdge instances add components; other RouteEdge kinds are skipped.
                if (redge instanceof RouteGraphEdge)
                {
                    RouteGraphEdge rgEdge = (RouteGraphEdge) redge;
                    otherComponents.add(
                            resolveFilledComponent(rgEdge.getSourceEndPoint().getComponent())
                    );

                    otherComponents.add(
                            resolveFilledComponent(rgEdge.getTargetEndPoint().getComponent())
                    );

                    IComponent[] components = rgEdge.getComponents();
                    for (int i = 0; i < components.length; i++)
                    {
                        // A space on the edge goes into the green set, and every end point the
                        // proxy lists for it adds its component to the set made visible.
                        if (components[i] instanceof SSpace)
                        {
                            spaceComponents.add(components[i]);
                            RouteEndPoint[] endPoints = routeProxy.getEndPoints(components[i]);
                            for (int j = 0; j < endPoints.length; j++)
                            {
                                otherComponents.add(
                                        resolveFilledComponent(endPoints[j].getComponent())
                                );
                            }
                        }
                    }
                }
            }
            // allSpaces holds exactly the given spaces, which are colored blue.
            allSpaces.addAll(spaces);

            // Show footprints of each storey, starting from its lowest wall.
            vi.setFootprintsVisible(false);
            for (SBuildingStorey elem : storeys)
            {
                SortedSet wallSet = elem.getRelated(SContains.class, true, SWall.class);
                // MAX_VALUE is the starting point for the minimum and is used only when the storey
                // has at least one wall.
                double d = Double.MAX_VALUE;
                if (!wallSet.isEmpty())
                {
                    for (Iterator it = wallSet.iterator(); it.hasNext();)
                    {
                        SWall wall = (SWall) it.next();
                        d = Math.min(d, wall.getBottomElevationProperty().getDoubleValue());
                    }
                    // The band starts 300 below the lowest wall bottom offset by the storey
                    // elevation, and runs 2100 high. For example, a lowest wall bottom of 0 on a
                    // storey at 3000 gives d = 2700 and a band of 2700 to 4800.
                    d += elem.getBottomElevationProperty().getDoubleValue()
                            - 300.0;
                    vi.setFootprintsVisible(d, d + 2100.0, true);

                }
            }

            // The order matters: hide, reset the colors of end components, then color green, blue
            // and pink. A space in more than one group keeps the last color applied, so pink wins
            // over blue and blue over green.
            vi.setVisible(false);
            vi.resetColors(otherComponents);
            float outsideAlpha = 0.8f;
            vi.setColors(spaceComponents, greenColor, outsideAlpha);
            vi.setColors(allSpaces, blueColor, outsideAlpha);
            vi.setColors(otherSpaces, pinkColor, outsideAlpha);

            // Only the collected end components are made visible here.
            vi.setVisible(otherComponents, true);

        }
    }

    /**
     * For an SOpening, returns the first entity of its SFills relation set (queried with the false
     * flag). Any other object, or an opening with an empty set, is returned unchanged.
     */
    private Object resolveFilledComponent(final Object component)
    {
        Object filledComponent = component;
        if (component instanceof SOpening)
        {
            SOpening opening = (SOpening)component;
            SortedSet openingSet = opening.getRelated(SFills.class, false);
            if (!openingSet.isEmpty())
            {
                filledComponent = openingSet.first();
            }
        }
        return filledComponent;
    }

    /**
     * Task that clears all visualizations from the interface when dispatched.
     */
    static class ClearVisualizationTask extends VisualizationTask
    {
        public ClearVisualizationTask()
        {
        }

        @Override
        public void visualize(VisualizationInterface vi)
        {
            vi.clearVisualizations();
        }
    }

    /**
     * Task that resets highlighting in the interface when dispatched.
     */
    static class ResetHighlightTask extends VisualizationTask
    {
        public ResetHighlightTask()
        {
        }

        @Override
        public void visualize(VisualizationInterface vi)
        {
            vi.resetHighlighted();
        }
    }
}
