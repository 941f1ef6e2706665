/*
 * Empty marker type; IFCLIGHTINTENSITYDISTRIBUTION implements it, so it fits this slot.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCLIGHTDISTRIBUTIONDATASOURCESELECT {
	
}
