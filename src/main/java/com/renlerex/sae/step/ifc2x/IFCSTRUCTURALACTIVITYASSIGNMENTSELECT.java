/*
 * Declares no members, so implementing it only adds the type.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCSTRUCTURALACTIVITYASSIGNMENTSELECT {


}
