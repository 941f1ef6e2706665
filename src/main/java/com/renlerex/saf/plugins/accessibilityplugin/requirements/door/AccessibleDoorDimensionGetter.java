/*
 * Supplies door measurements: a clear width, and a total panel thickness that may be absent.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.sae.renlerex.SEntity;

import java.util.Optional;

public interface AccessibleDoorDimensionGetter {

    double getClearWidth(SEntity entity);

    Optional<Number> getTotalPanelThickness(SEntity component);
}
