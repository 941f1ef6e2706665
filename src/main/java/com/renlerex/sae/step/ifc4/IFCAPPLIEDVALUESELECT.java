/*
 * Marker interface with no members, marking types that IFCAPPLIEDVALUE accepts as its applied
 * value.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCAPPLIEDVALUESELECT {}
