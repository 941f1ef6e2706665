/*
 * Declares no members and only groups implementing types under IFCVALUE.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCSIMPLEVALUE extends IFCVALUE {

}
