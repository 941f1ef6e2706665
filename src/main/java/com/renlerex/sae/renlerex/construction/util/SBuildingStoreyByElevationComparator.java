/*
 * Orders storeys by ascending bottom elevation.
 */
package com.renlerex.sae.renlerex.construction.util;

import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Comparator;

/**
 * Storey comparator by elevation.
 */
@ExtensionInterface
public final class SBuildingStoreyByElevationComparator implements Comparator<SBuildingStorey> {

  @Override
  public int compare(final SBuildingStorey storey1, final SBuildingStorey storey2) {
    final double elevation1 = storey1.getBottomElevationProperty().getDoubleValue();
    final double elevation2 = storey2.getBottomElevationProperty().getDoubleValue();
    // Equal elevations give 0. Any comparison where either elevation is NaN gives 1.
    return elevation1 == elevation2 ? 0 : elevation1 < elevation2 ? -1 : 1;
  }
}
