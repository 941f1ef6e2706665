/*
 * Marker interface without members; IFCPRODUCT implements it so products fit wherever this type is
 * expected.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCPRODUCTSELECT
{
}
