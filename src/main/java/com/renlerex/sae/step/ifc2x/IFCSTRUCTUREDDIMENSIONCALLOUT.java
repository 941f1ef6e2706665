/*
 * Represents a dimension callout whose only writable attribute is its contents vector.
 * getAllAttributes adds four read-only values after it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>IFCSTRUCTUREDDIMENSIONCALLOUT</strong>
 * <p>
 * 
 * 
 */
public class IFCSTRUCTUREDDIMENSIONCALLOUT extends IFCDRAUGHTINGCALLOUT	// SUPERTYPE
																																				// =
																																				// IfcDraughtingCal
																																				// lout;
{
	/**
	 * constructor
	 */
	public IFCSTRUCTUREDDIMENSIONCALLOUT()
	{
	}

	/**
	 * Sets only the contents through the inherited setter; the other values exist only as getters.
	 */
	public IFCSTRUCTUREDDIMENSIONCALLOUT(IFCDRAUGHTINGCALLOUTELEMENT_VECTOR contents)
	{
		setContents(contents);
	}

	/**
	 * setAllAttributes
	 */
	@Override
	public void setAllAttributes(List list)
	{

		// Reads index 0 only, so any non-empty list works. An empty list throws
		// IndexOutOfBoundsException.
		setContents((IFCDRAUGHTINGCALLOUTELEMENT_VECTOR) list.get(0));
	} // public void setAllAttributes(List list)

	/**
	 * getAllAttributes
	 */
	@Override
	public List getAllAttributes()
	{

		List list = new ArrayList();

		list.add(getContents());
		// Indices 1 to 4 are returned for reading and are ignored by setAllAttributes.
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		list.add(getIsRelatedFromCallout());
		list.add(getIsRelatedToCallout());

		return list;

	} // public List getAllAttributes()

} // public class IFCSTRUCTUREDDIMENSIONCALLOUT extends IFCDRAUGHTINGCALLOUT
