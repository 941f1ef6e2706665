/*
 * Holds the parameters of a parameterized profile (depth, flange and web sizes, two radii and a
 * flange slope) beside the profile type, name and position kept by the parent class. Values come
 * in through the full constructor or through setAllAttributes, which reads a positional list. They
 * go out through getAllAttributes, which writes the same positions and then two inherited relation
 * values. Each setter stores its argument without checks, so nulls and out-of-range measures are
 * kept as given.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCUSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF 
{

	protected IFCPOSITIVELENGTHMEASURE depth;
	protected IFCPOSITIVELENGTHMEASURE flangeWidth;
	protected IFCPOSITIVELENGTHMEASURE webThickness;
	protected IFCPOSITIVELENGTHMEASURE flangeThickness;
	protected IFCNONNEGATIVELENGTHMEASURE filletRadius;
	protected IFCNONNEGATIVELENGTHMEASURE edgeRadius;
	protected IFCPLANEANGLEMEASURE flangeSlope;

	public IFCUSHAPEPROFILEDEF() {}

	public IFCUSHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position, IFCPOSITIVELENGTHMEASURE depth,
		IFCPOSITIVELENGTHMEASURE flangeWidth, IFCPOSITIVELENGTHMEASURE webThickness, IFCPOSITIVELENGTHMEASURE flangeThickness,
		IFCNONNEGATIVELENGTHMEASURE filletRadius, IFCNONNEGATIVELENGTHMEASURE edgeRadius, IFCPLANEANGLEMEASURE flangeSlope)
	{
		// The first three values go to inherited setters and are kept by the parent class; the
		// seven after them are this class's own fields.
		setProfileType(profileType);
		setProfileName(profileName);
		setPosition(position);
		setDepth(depth);
		setFlangeWidth(flangeWidth);
		setWebThickness(webThickness);
		setFlangeThickness(flangeThickness);
		setFilletRadius(filletRadius);
		setEdgeRadius(edgeRadius);
		setFlangeSlope(flangeSlope);
	}

	/**
	 * Positions must match getAllAttributes: 0 to 2 are the inherited profile values and 3 to 9
	 * are the dimensions. A list of fewer than ten entries throws IndexOutOfBoundsException, and a
	 * wrong type at any position throws ClassCastException after the setters before it have
	 * already run.
	 */
	public void setAllAttributes (List attrs)
	{
		setProfileType((IFCPROFILETYPEENUM)attrs.get(0));
		setProfileName((IFCLABEL)attrs.get(1));
		setPosition((IFCAXIS2PLACEMENT2D)attrs.get(2));
		setDepth((IFCPOSITIVELENGTHMEASURE)attrs.get(3));
		setFlangeWidth((IFCPOSITIVELENGTHMEASURE)attrs.get(4));
		setWebThickness((IFCPOSITIVELENGTHMEASURE)attrs.get(5));
		setFlangeThickness((IFCPOSITIVELENGTHMEASURE)attrs.get(6));
		setFilletRadius((IFCNONNEGATIVELENGTHMEASURE)attrs.get(7));
		setEdgeRadius((IFCNONNEGATIVELENGTHMEASURE)attrs.get(8));
		setFlangeSlope((IFCPLANEANGLEMEASURE)attrs.get(9));
	}

	public List getAllAttributes()
	{
		// A new list is built on each call, so callers can add to or remove from it without
		// changing this object's fields.
		final ArrayList _attrs = new ArrayList();
		_attrs.add(getProfileType());
		_attrs.add(getProfileName());
		_attrs.add(getPosition());
		_attrs.add(getDepth());
		_attrs.add(getFlangeWidth());
		_attrs.add(getWebThickness());
		_attrs.add(getFlangeThickness());
		_attrs.add(getFilletRadius());
		_attrs.add(getEdgeRadius());
		_attrs.add(getFlangeSlope());
		// Entries 10 and 11 come from inherited getters and have no counterpart in
		// setAllAttributes, which stops at index 9. Feeding this list back therefore restores only
		// the first ten values.
		_attrs.add(getHasExternalReference());
		_attrs.add(getHasProperties());
		return _attrs;
	}

	public void setDepth(IFCPOSITIVELENGTHMEASURE depth)
	{
		this.depth = depth;
	}

	public IFCPOSITIVELENGTHMEASURE getDepth()
	{
		return depth;
	}

	public void setFlangeWidth(IFCPOSITIVELENGTHMEASURE flangeWidth)
	{
		this.flangeWidth = flangeWidth;
	}

	public IFCPOSITIVELENGTHMEASURE getFlangeWidth()
	{
		return flangeWidth;
	}

	public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness)
	{
		this.webThickness = webThickness;
	}

	public IFCPOSITIVELENGTHMEASURE getWebThickness()
	{
		return webThickness;
	}

	public void setFlangeThickness(IFCPOSITIVELENGTHMEASURE flangeThickness)
	{
		this.flangeThickness = flangeThickness;
	}

	public IFCPOSITIVELENGTHMEASURE getFlangeThickness()
	{
		return flangeThickness;
	}

	public void setFilletRadius(IFCNONNEGATIVELENGTHMEASURE filletRadius)
	{
		this.filletRadius = filletRadius;
	}

	public IFCNONNEGATIVELENGTHMEASURE getFilletRadius()
	{
		return filletRadius;
	}

	public void setEdgeRadius(IFCNONNEGATIVELENGTHMEASURE edgeRadius)
	{
		this.edgeRadius = edgeRadius;
	}

	public IFCNONNEGATIVELENGTHMEASURE getEdgeRadius()
	{
		return edgeRadius;
	}

	public void setFlangeSlope(IFCPLANEANGLEMEASURE flangeSlope)
	{
		this.flangeSlope = flangeSlope;
	}

	public IFCPLANEANGLEMEASURE getFlangeSlope()
	{
		return flangeSlope;
	}

}
