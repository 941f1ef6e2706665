/*
 * Holds a direction and a length magnitude as a geometric item that can be used wherever a
 * vector-or-direction or a hatch line distance is accepted. getAllAttributes returns five entries:
 * the two own values, getDim, and two inherited ones. setAllAttributes reads only the first two.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVECTOR extends IFCGEOMETRICREPRESENTATIONITEM implements IFCHATCHLINEDISTANCESELECT, IFCVECTORORDIRECTION 
{

	protected IFCDIRECTION orientation;
	protected IFCLENGTHMEASURE magnitude;

	public IFCVECTOR() {}

	public IFCVECTOR(IFCDIRECTION orientation, IFCLENGTHMEASURE magnitude)
	{
		setOrientation(orientation);
		setMagnitude(magnitude);
	}

	/**
	 * Needs at least two entries; any later ones are ignored.
	 */
	public void setAllAttributes (List attrs)
	{
		setOrientation((IFCDIRECTION)attrs.get(0));
		setMagnitude((IFCLENGTHMEASURE)attrs.get(1));
	}

	public List getAllAttributes()
	{
		final ArrayList _attrs = new ArrayList();
		_attrs.add(getOrientation());
		_attrs.add(getMagnitude());
		_attrs.add(getDim());
		_attrs.add(getLayerAssignment());
		_attrs.add(getStyledByItem());
		return _attrs;
	}

	public void setOrientation(IFCDIRECTION orientation)
	{
		this.orientation = orientation;
	}

	public IFCDIRECTION getOrientation()
	{
		return orientation;
	}

	public void setMagnitude(IFCLENGTHMEASURE magnitude)
	{
		this.magnitude = magnitude;
	}

	public IFCLENGTHMEASURE getMagnitude()
	{
		return magnitude;
	}

	public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}

}
