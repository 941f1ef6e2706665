/*
 * Exposes only getters for a section's UUID, its Plane and its selection state.
 */
package com.renlerex.smc.api.rendering;

import com.renlerex.geometry.primitive3d.Plane;

import java.util.UUID;

public interface Section {

    UUID getUuid();
    
    Plane getPlane();
    
    boolean isSelected();
}
