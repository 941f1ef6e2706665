/*
 * Empty interface: it declares no methods and only serves as a shared type.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCSURFACEORFACESURFACE
{


}
