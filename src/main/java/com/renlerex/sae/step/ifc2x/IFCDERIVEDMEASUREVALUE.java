/*
 * Empty sub-interface of IFCVALUE that adds no members of its own.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCDERIVEDMEASUREVALUE extends IFCVALUE
{
	
}
