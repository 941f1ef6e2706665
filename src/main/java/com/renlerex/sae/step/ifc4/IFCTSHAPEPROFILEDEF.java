/*
 * Models a T-shaped profile by nine dimension and angle measures, added to the profile type, name
 * and 2D position that parent setters hold, and moves them between typed fields and a positional
 * list. The full constructor and setAllAttributes assign in the same order, so list index 3 is
 * depth and index 11 is flange slope. getAllAttributes writes those twelve values in that order,
 * then two inherited inverse values, giving fourteen entries. Each accessor is a plain field read
 * or write with no checks.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC 4 Entity class: IFCTSHAPEPROFILEDEF
 *
 */
public class IFCTSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{

	// MEMBER VARIABLES

	protected IFCPOSITIVELENGTHMEASURE depth;
	/**
	 * Each field stays null until the full constructor, setAllAttributes or its own setter assigns
	 * it.
	 */
	protected IFCPOSITIVELENGTHMEASURE flangeWidth;
	protected IFCPOSITIVELENGTHMEASURE webThickness;
	protected IFCPOSITIVELENGTHMEASURE flangeThickness;
	/**
	 * The radii use the non-negative measure type while the four dimensions above use the positive
	 * one, so the compiler will not accept one kind where the other is expected.
	 */
	protected IFCNONNEGATIVELENGTHMEASURE filletRadius;
	protected IFCNONNEGATIVELENGTHMEASURE flangeEdgeRadius;
	protected IFCNONNEGATIVELENGTHMEASURE webEdgeRadius;
	protected IFCPLANEANGLEMEASURE webSlope;
	protected IFCPLANEANGLEMEASURE flangeSlope;


	// INITIALIZER

	/**
	 * Creates an IFCTSHAPEPROFILEDEF.
	 */
	public IFCTSHAPEPROFILEDEF()
	{
	}


	/**
	 * Creates an IFCTSHAPEPROFILEDEF with the given attributes.
	 */
	public IFCTSHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType,
		IFCLABEL profileName,
		IFCAXIS2PLACEMENT2D position,
		IFCPOSITIVELENGTHMEASURE depth,
		IFCPOSITIVELENGTHMEASURE flangeWidth,
		IFCPOSITIVELENGTHMEASURE webThickness,
		IFCPOSITIVELENGTHMEASURE flangeThickness,
		IFCNONNEGATIVELENGTHMEASURE filletRadius,
		IFCNONNEGATIVELENGTHMEASURE flangeEdgeRadius,
		IFCNONNEGATIVELENGTHMEASURE webEdgeRadius,
		IFCPLANEANGLEMEASURE webSlope,
		IFCPLANEANGLEMEASURE flangeSlope)
	{

		// IFCPROFILEDEF
		setProfileType(profileType);
		// Inherited attributes go through the parent setters, and this class keeps no copy of
		// them.
		setProfileName(profileName);

		// IFCPARAMETERIZEDPROFILEDEF
		setPosition(position);

		// IFCTSHAPEPROFILEDEF
		setDepth(depth);
		// Null arguments are stored as given, since each setter assigns without testing.
		setFlangeWidth(flangeWidth);
		setWebThickness(webThickness);
		setFlangeThickness(flangeThickness);
		setFilletRadius(filletRadius);
		setFlangeEdgeRadius(flangeEdgeRadius);
		setWebEdgeRadius(webEdgeRadius);
		setWebSlope(webSlope);
		setFlangeSlope(flangeSlope);

	}


	/**
	 * Sets the attributes in the given list.
	 */
	@Override
	public void setAllAttributes(List attrList)
	{

		// IFCPROFILEDEF
		setProfileType((IFCPROFILETYPEENUM)attrList.get(0));
		// Each cast expects the element at its index to have that type or be null. A wrong type
		// throws ClassCastException and a list shorter than twelve entries throws
		// IndexOutOfBoundsException, in both cases after the lower indices were already assigned.
		setProfileName((IFCLABEL)attrList.get(1));

		// IFCPARAMETERIZEDPROFILEDEF
		setPosition((IFCAXIS2PLACEMENT2D)attrList.get(2));

		// IFCTSHAPEPROFILEDEF
		setDepth((IFCPOSITIVELENGTHMEASURE)attrList.get(3));
		// Indices 3 to 11 follow the constructor's parameter order, so the two must change
		// together if an attribute is added.
		setFlangeWidth((IFCPOSITIVELENGTHMEASURE)attrList.get(4));
		setWebThickness((IFCPOSITIVELENGTHMEASURE)attrList.get(5));
		setFlangeThickness((IFCPOSITIVELENGTHMEASURE)attrList.get(6));
		setFilletRadius((IFCNONNEGATIVELENGTHMEASURE)attrList.get(7));
		setFlangeEdgeRadius((IFCNONNEGATIVELENGTHMEASURE)attrList.get(8));
		setWebEdgeRadius((IFCNONNEGATIVELENGTHMEASURE)attrList.get(9));
		setWebSlope((IFCPLANEANGLEMEASURE)attrList.get(10));
		setFlangeSlope((IFCPLANEANGLEMEASURE)attrList.get(11));
	}


	/**
	 * Returns all attributes in a list. Inverse attributes are included.
	 */
	@Override
	public List getAllAttributes()
	{
		// A raw list, because its entries mix measure, label, placement and enum types.
		ArrayList retList = new ArrayList();

		// IFCPROFILEDEF
		retList.add(getProfileType());
		retList.add(getProfileName());

		// IFCPARAMETERIZEDPROFILEDEF
		retList.add(getPosition());

		// IFCTSHAPEPROFILEDEF
		retList.add(getDepth());
		retList.add(getFlangeWidth());
		retList.add(getWebThickness());
		retList.add(getFlangeThickness());
		retList.add(getFilletRadius());
		retList.add(getFlangeEdgeRadius());
		retList.add(getWebEdgeRadius());
		retList.add(getWebSlope());
		retList.add(getFlangeSlope());

		// IFCPROFILEDEF
		retList.add(getHasExternalReference());
		// These are entries 12 and 13. setAllAttributes reads only up to index 11, so it ignores
		// them if this list is fed back.
		retList.add(getHasProperties());

		// A new list is built on each call, so adding or removing entries leaves this object
		// unchanged, though the entries are the stored objects themselves.
		return retList;
	}


	// SET & GET METHODS

	public void setDepth(IFCPOSITIVELENGTHMEASURE _par)
	{
		// Stores the reference as passed, so later changes to that object show through getDepth.
		depth = _par;
	}


	public IFCPOSITIVELENGTHMEASURE getDepth()
	{
		return depth;
	}


	public void setFlangeWidth(IFCPOSITIVELENGTHMEASURE _par)
	{
		flangeWidth = _par;
	}


	public IFCPOSITIVELENGTHMEASURE getFlangeWidth()
	{
		return flangeWidth;
	}


	public void setWebThickness(IFCPOSITIVELENGTHMEASURE _par)
	{
		webThickness = _par;
	}


	public IFCPOSITIVELENGTHMEASURE getWebThickness()
	{
		return webThickness;
	}


	public void setFlangeThickness(IFCPOSITIVELENGTHMEASURE _par)
	{
		flangeThickness = _par;
	}


	public IFCPOSITIVELENGTHMEASURE getFlangeThickness()
	{
		return flangeThickness;
	}


	public void setFilletRadius(IFCNONNEGATIVELENGTHMEASURE _par)
	{
		filletRadius = _par;
	}


	public IFCNONNEGATIVELENGTHMEASURE getFilletRadius()
	{
		return filletRadius;
	}


	public void setFlangeEdgeRadius(IFCNONNEGATIVELENGTHMEASURE _par)
	{
		flangeEdgeRadius = _par;
	}


	public IFCNONNEGATIVELENGTHMEASURE getFlangeEdgeRadius()
	{
		return flangeEdgeRadius;
	}


	public void setWebEdgeRadius(IFCNONNEGATIVELENGTHMEASURE _par)
	{
		webEdgeRadius = _par;
	}


	public IFCNONNEGATIVELENGTHMEASURE getWebEdgeRadius()
	{
		return webEdgeRadius;
	}


	public void setWebSlope(IFCPLANEANGLEMEASURE _par)
	{
		webSlope = _par;
	}


	public IFCPLANEANGLEMEASURE getWebSlope()
	{
		return webSlope;
	}


	public void setFlangeSlope(IFCPLANEANGLEMEASURE _par)
	{
		flangeSlope = _par;
	}


	public IFCPLANEANGLEMEASURE getFlangeSlope()
	{
		return flangeSlope;
	}

}
