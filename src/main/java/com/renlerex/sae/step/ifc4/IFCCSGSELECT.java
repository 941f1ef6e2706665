package com.renlerex.sae.step.ifc4;

/**
 * IFC select datatype IFCCSGSELECT
 */
public interface IFCCSGSELECT {
}
