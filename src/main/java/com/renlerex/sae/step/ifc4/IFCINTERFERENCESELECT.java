package com.renlerex.sae.step.ifc4;

/*
 * 		Types selecting relationship types that are dealing with interferences.
 */

public interface IFCINTERFERENCESELECT {
}
