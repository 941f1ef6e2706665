/*
 * Ties one start or end component to its storey and to the PathGraph of route nodes near it; an
 * empty source set in that graph marks a component not connected to the route.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.sae.renlerex.SEntity;

/**
 * A starting or ending component of the accessible route and the route nodes next to it.
 */
final class RouteEndpoint
{
    private final StoreyRouteData storeyData;
    private final SEntity entity;
    private final PathGraph pathGraph;

    RouteEndpoint(StoreyRouteData storeyData, SEntity entity, PathGraph pathGraph)
    {
        this.storeyData = storeyData;
        this.entity = entity;
        this.pathGraph = pathGraph;
    }

    StoreyRouteData getStoreyData()
    {
        return storeyData;
    }

    SEntity getEntity()
    {
        return entity;
    }

    PathGraph getPathGraph()
    {
        return pathGraph;
    }
}
