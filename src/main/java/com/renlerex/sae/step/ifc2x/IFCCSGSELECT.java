/*
 * Declares no methods; it only marks the types that IFCCSGSOLID accepts as its tree root, such as
 * IFCCSGPRIMITIVE3D.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCSGSELECT
{
}
