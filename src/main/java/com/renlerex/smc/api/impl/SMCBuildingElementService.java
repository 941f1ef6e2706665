/*
 * Exposes the ramp, stair, space-boundary and door data held on a model entity as typed info
 * objects. Each lookup checks the entity's runtime type first and returns an empty Optional when
 * it does not match. Ramp and stair data are fetched from the shared RoutePlugin instance, while
 * space boundaries and doors are wrapped directly around the cast entity.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SMCSpaceBoundaryInfo;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.AbstractSMCService;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.buildingelement.BuildingElementService;
import com.renlerex.smc.api.buildingelement.DoorInfo;
import com.renlerex.smc.api.buildingelement.RampInfo;
import com.renlerex.smc.api.buildingelement.SpaceBoundaryInfo;
import com.renlerex.smc.api.buildingelement.StairInfo;
import com.renlerex.smc.api.impl.info.SMCDoorInfo;
import com.renlerex.smc.api.impl.info.SMCRampInfo;
import com.renlerex.smc.api.impl.info.SMCStairInfo;
import com.renlerex.smc.api.model.Entity;

import java.util.Optional;

/**
 * The {@code SMCBuildingElementService} implements the interface
 * {@link BuildingElementService}.
 */
public final class SMCBuildingElementService
    extends AbstractSMCService
    implements BuildingElementService
{
    public SMCBuildingElementService(SMC smc)
    {
        super(smc);
    }

    @Override
    public Optional<RampInfo> getRampInfo(Entity entity)
    {
        // Only component entities can carry route data, so any other entity skips the plugin
        // lookup and falls through to the empty result.
        if (entity instanceof IComponent) {
            RampProperties rampProperties =
                RoutePlugin.getInstance().getRampProperties((IComponent) entity);
            // A null from the plugin means this component has no ramp properties, for example a
            // plain wall, and yields an empty Optional rather than a wrapper around null.
            if (rampProperties != null) {
                return Optional.of(new SMCRampInfo(rampProperties));
            }
        }

        return Optional.empty();
    }

    @Override
    public Optional<StairInfo> getStairInfo(Entity entity)
    {
        // Works like the ramp lookup, but asks the plugin for stair properties.
        if (entity instanceof IComponent) {
            StairProperties stairProperties =
                RoutePlugin.getInstance().getStairProperties((IComponent) entity);
            if (stairProperties != null) {
                return Optional.of(new SMCStairInfo(stairProperties));
            }
        }

        return Optional.empty();
    }

    @Override
    public Optional<SpaceBoundaryInfo> getSpaceBoundaryInfo(Entity entity)
    {
        // Unlike ramps and stairs, no plugin is consulted: a matching entity always yields a
        // present result wrapping the cast entity itself.
        if (entity instanceof SSpaceBoundary) {
            return Optional.of(new SMCSpaceBoundaryInfo((SSpaceBoundary) entity));
        }
        return Optional.empty();
    }

    @Override
    public Optional<DoorInfo> getDoorInfo(Entity entity)
    {
        if (entity instanceof SDoor) {
            // The wrapper is built from the cast door, so a door entity gives a present Optional
            // and any other entity gives an empty one.
            return Optional.ofNullable(new SMCDoorInfo((SDoor) entity));
        }
        return Optional.empty();
    }

}
