package com.renlerex.sae.step.ifc4;

/**
 * Marker type with no methods. The same two classification classes implement it.
 */
public interface IFCCLASSIFICATIONSELECT
{
	// Empty interface - does not define anything
}
