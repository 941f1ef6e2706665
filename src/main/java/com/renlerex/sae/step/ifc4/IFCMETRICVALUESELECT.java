package com.renlerex.sae.step.ifc4;

/**
 * A select defining values which can be taken as the data value for 	IfcMetric.
 */
public interface IFCMETRICVALUESELECT
{
}
