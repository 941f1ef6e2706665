/*
 * Marker type with no methods; its implementers can be stored as IFCACTOR's theActor.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCACTORSELECT {
}
