package com.renlerex.sae.step.ifc2x;

/** Implementation of IFCFILLAREASTYLETILESHAPESELECT defined in IFC2x */
public interface IFCFILLAREASTYLETILESHAPESELECT
{
}
