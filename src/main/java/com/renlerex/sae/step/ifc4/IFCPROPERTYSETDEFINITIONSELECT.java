package com.renlerex.sae.step.ifc4;

/**
 * Implemented by both a single definition and a set of definitions, so either one can stand where
 * this select is expected.
 */
public interface IFCPROPERTYSETDEFINITIONSELECT {
	// Marker interface
}
