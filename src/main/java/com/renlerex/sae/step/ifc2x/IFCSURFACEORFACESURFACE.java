/*
 * Marker interface with no members, implemented by IFCSURFACE.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCSURFACEORFACESURFACE
{
}
