/*
 * Marker interface with no members, used only as a shared declared type.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCAPPLIEDVALUESELECT {
}
