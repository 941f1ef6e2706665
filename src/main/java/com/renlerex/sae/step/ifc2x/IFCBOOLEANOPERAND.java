/*
 * Marker type with no methods; IFCBOOLEANRESULT implements it, so results can nest as operands.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCBOOLEANOPERAND {
}
