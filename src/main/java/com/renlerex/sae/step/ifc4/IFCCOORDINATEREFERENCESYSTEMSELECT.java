package com.renlerex.sae.step.ifc4;

/**
 * Implemented by IFCCOORDINATEREFERENCESYSTEM, so that type is accepted as a source CRS.
 */
public interface IFCCOORDINATEREFERENCESYSTEMSELECT
{
    // Marker for the IFC select type.
}
