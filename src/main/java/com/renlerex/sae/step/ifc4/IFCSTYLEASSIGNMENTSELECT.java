/*
 * Empty marker interface that declares no methods or constants.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCSTYLEASSIGNMENTSELECT {

};
