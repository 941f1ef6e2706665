/*
 * Marker interface with no members; IFCSURFACESTYLELIGHTING implements it.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCSURFACESTYLEELEMENTSELECT
{
}
