/*
 * Declares no members; it only gives implementing types a shared type.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCSTRUCTURALACTIVITYASSIGNMENTSELECT {

}
