package com.renlerex.sae.step.ifc2x;

/**
 * Marker type with no methods; IFCLIBRARYINFORMATION and IFCLIBRARYREFERENCE both implement it.
 */
public interface IFCLIBRARYSELECT {


	//Interface only, no attributes

}
