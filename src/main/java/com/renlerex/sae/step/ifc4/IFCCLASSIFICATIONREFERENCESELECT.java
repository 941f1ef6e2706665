package com.renlerex.sae.step.ifc4;

/**
 * Marker type with no methods. IFCCLASSIFICATION and IFCCLASSIFICATIONREFERENCE implement it so
 * either can be a referenced source.
 */
public interface IFCCLASSIFICATIONREFERENCESELECT
{
	// Empty interface - does not define anything
}
