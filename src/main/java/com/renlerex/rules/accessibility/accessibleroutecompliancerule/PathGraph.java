/*
 * Wraps the start nodes of one endpoint and hands each search to the multi-source Dijkstra search
 * of StoreyRouteData.findPath.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.sae.geometry.skeleton2d.SimplePath;
import com.renlerex.sae.geometry.skeleton2d.WalkingNode;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The route nodes from which paths of one endpoint start, on the route graph of its storey.
 */
final class PathGraph
{
    private final StoreyRouteData storeyData;
    private final Collection<WalkingNode> sources;

    PathGraph(StoreyRouteData storeyData, Collection<WalkingNode> sources)
    {
        this.storeyData = storeyData;
        this.sources = sources;
    }

    Collection<WalkingNode> getSources()
    {
        return sources;
    }

    /**
     * The best path to the node, or a path without nodes when it cannot be reached.
     */
    SimplePath<WalkingNode> shortestPath(WalkingNode target)
    {
        // Set.of rejects a null target with an exception.
        return storeyData.findPath(sources, Set.of(target));
    }

    /**
     * The best path to any node of the other endpoint on the same storey, or a path without nodes.
     */
    SimplePath<WalkingNode> shortestPath(PathGraph target)
    {
        // Storeys are compared by reference; endpoints on different storeys get an empty path
        // without searching, since one storey's grid never links to another's.
        if (target.storeyData != storeyData) {
            return new SimplePath<>(List.of());
        }
        // Set.copyOf gives a set of the other side's nodes, so a node listed twice counts once.
        return storeyData.findPath(sources, Set.copyOf(target.sources));
    }
}
