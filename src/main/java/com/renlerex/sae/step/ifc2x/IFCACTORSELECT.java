package com.renlerex.sae.step.ifc2x;

/**
 * Marker interface with no members; it is the declared type of the actor slot held by IFCACTOR.
 */
public interface IFCACTORSELECT {
}
