/*
 * Hands out footprint containers for entities and keeps one per entity in each of two maps, one
 * for plain footprints and one for window/door footprints. Containers are created on first request
 * and reused until exit or free empties both maps. Area queries skip these caches and go straight
 * to the layout plugin's container for the entity.
 */
package com.renlerex.smc.api.impl.footprints;

import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.smc.api.AbstractSMCService;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.footprints.FootprintContainer;
import com.renlerex.smc.api.footprints.FootprintService;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation class for {@link com.renlerex.smc.api.footprints.FootprintService}.
 */
@ExtensionInterface
public final class SMCFootprintService extends AbstractSMCService implements FootprintService {
  /**
   * Keyed through the entity's equals and hashCode; entries stay until exit or free clears them.
   */
  private final Map<Entity, FootprintContainer> footprints;
  private final Map<Entity, FootprintContainer> windowDoorFootprints;

  @Override
  public void exit() {
    footprints.clear();
    windowDoorFootprints.clear();
  }

  @Override
  public void free() {
    footprints.clear();
    windowDoorFootprints.clear();
  }

  public SMCFootprintService(SMC aSMC) {
    super(aSMC);

    footprints = new HashMap<>();
    windowDoorFootprints = new HashMap<>();
  }

  @Override
  public Area getArea(Entity aEntity) {
    return LayoutPlugin.getInstance().getContainer(aEntity).getArea();
  }

  @Override
  public MArea getAreaCopy(Entity aEntity) {
    // Wraps the area in a new MArea, so the caller works on its own object rather than the one
    // getArea returns.
    return MArea.create(getArea(aEntity));
  }

  @Override
  public FootprintContainer getFootprint(Entity aEntity) {
    // Lazy-load. One container per entity is reused. Creating it is cheap because all of its
    // geometry is computed lazily.
    synchronized (footprints) {
      // computeIfAbsent runs under the map's lock, so concurrent first requests for one entity
      // share a single container. The HashMap itself is not synchronized.
      return footprints.computeIfAbsent(aEntity,
          entity -> SMCFootprintContainer.create(entity, false));
    }
  }

  @Override
  public FootprintContainer getWindowDoorFootprint(Entity aEntity) {
    // Lazy-load
    synchronized (windowDoorFootprints) {
      return windowDoorFootprints.computeIfAbsent(aEntity,
          entity -> SMCFootprintContainer.create(entity, true));
    }
  }
}
