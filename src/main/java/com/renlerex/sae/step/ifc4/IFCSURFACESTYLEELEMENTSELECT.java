/*
 * Empty type that lets IFCSURFACESTYLE keep lighting, refraction, shading and texture styles in
 * one list.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCSURFACESTYLEELEMENTSELECT
{

}
