package com.renlerex.sae.step.ifc2x;

/**
 * Marker type with no methods; IFCLIGHTINTENSITYDISTRIBUTION implements it.
 */
public interface IFCLIGHTDISTRIBUTIONDATASOURCESELECT {


	//Interface only, no attributes

}
