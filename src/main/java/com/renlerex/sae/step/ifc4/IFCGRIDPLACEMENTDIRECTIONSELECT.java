/*
 * Declares no methods; implementers may fill IFCGRIDPLACEMENT's placementRefDirection field.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCGRIDPLACEMENTDIRECTIONSELECT
{
}
