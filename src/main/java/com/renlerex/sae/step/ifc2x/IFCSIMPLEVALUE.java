/*
 * A type with no members that places simple values under the general value type.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCSIMPLEVALUE extends IFCVALUE
{
	}
