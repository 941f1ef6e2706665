/*
 * Adapts an SSpaceBoundary to the SpaceBoundaryInfo interface by reading its properties and
 * relations on every call, with nothing cached. The related building element and space are found
 * by following SProvides and SBoundedBy relations from the boundary and taking the first entry of
 * the sorted result.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.smc.api.buildingelement.SpaceBoundaryInfo;
import com.renlerex.smc.api.model.Entity;

import java.util.Optional;
import java.util.SortedSet;

public final class SMCSpaceBoundaryInfo implements SpaceBoundaryInfo
{
    private final SSpaceBoundary boundary;

    public SMCSpaceBoundaryInfo(SSpaceBoundary boundary)
    {
        this.boundary = boundary;
    }

    @Override
    public SpaceBoundaryInfo.Type getType()
    {
        // Physical when the boundary's boolean property is true, otherwise virtual.
        return boundary.getIsPhysicalProperty().getBooleanValue()
            ? SpaceBoundaryInfo.Type.PHYSICAL
            : SpaceBoundaryInfo.Type.VIRTUAL;
    }

    @Override
    public Optional<Entity> getRelatedBuildingElement()
    {
        SortedSet<SEntity> entities = boundary.getRelated(SProvides.class, false, SEntity.class);
        // When several elements are related, first() of the sorted set picks the same one on every
        // call; no related element gives an empty Optional.
        return entities.isEmpty() ? Optional.empty() : Optional.of(entities.first());
    }

    @Override
    public double getArea()
    {
        return boundary.getAreaProperty().getDoubleValue();
    }

    @Override
    public Entity getSpaceBoundary()
    {
        // Returns the wrapped boundary object itself.
        return this.boundary;
    }

    @Override
    public Optional<Entity> getSpace()
    {
        SortedSet<SSpace> spaces = boundary.getRelated(SBoundedBy.class, false, SSpace.class);
        // Same rule as for the building element: the first space in sort order, or empty when none
        // is related.
        return spaces.isEmpty() ? Optional.empty() : Optional.of(spaces.first());
    }
}
