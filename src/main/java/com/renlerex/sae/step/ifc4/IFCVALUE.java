/*
 * Marker type joining applied-value and metric-value selections into one type.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCVALUE extends IFCAPPLIEDVALUESELECT, IFCMETRICVALUESELECT {}
