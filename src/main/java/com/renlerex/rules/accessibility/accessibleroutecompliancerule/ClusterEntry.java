/*
 * Pairs an elevator with one storey and the route node next to it there; entries sort from the
 * lowest storey up.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.sae.geometry.skeleton2d.WalkingNode;
import com.renlerex.sae.renlerex.SEntity;

/**
 * An accessible elevator on one storey and the route node where it is entered. Entries of the
 * same elevator on different storeys form a cluster that links the storeys.
 */
final class ClusterEntry implements Comparable<ClusterEntry>
{
    private final StoreyRouteData storeyData;
    private final SEntity entity;
    private final WalkingNode node;

    ClusterEntry(StoreyRouteData storeyData, SEntity entity, WalkingNode node)
    {
        this.storeyData = storeyData;
        this.entity = entity;
        this.node = node;
    }

    StoreyRouteData getStoreyData()
    {
        return storeyData;
    }

    SEntity getEntity()
    {
        return entity;
    }

    WalkingNode getNode()
    {
        return node;
    }

    /**
     * Lower storeys first, then by entity id.
     */
    @Override
    public int compareTo(ClusterEntry other)
    {
        // Storeys compare by floor elevation; ties on one storey fall back to entity id, so two
        // entries compare equal only with equal elevation and id.
        int result = Double.compare(storeyData.getFloorElevation(), other.storeyData.getFloorElevation());
        return result != 0 ? result : Integer.compare(entity.getId(), other.entity.getId());
    }
}
