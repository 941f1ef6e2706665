/*
 * Holds nine profile values: three set through inherited setters and six length measures kept in
 * this class's own fields. The constructor and setAllAttributes set all nine in one fixed order.
 * getAllAttributes returns exactly those nine in the same order with nothing appended, so the two
 * list methods mirror each other entry for entry.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * This class corresponds to IFC class IfcZShapeProfileDef
 */
public class IFCZSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
	/** IFCPOSITIVELENGTHMEASURE */
	protected IFCPOSITIVELENGTHMEASURE depth;

	/** IFCPOSITIVELENGTHMEASURE */
	protected IFCPOSITIVELENGTHMEASURE flangeWidth;

	/** IFCPOSITIVELENGTHMEASURE */
	protected IFCPOSITIVELENGTHMEASURE webThickness;

	/** IFCPOSITIVELENGTHMEASURE */
	protected IFCPOSITIVELENGTHMEASURE flangeThickness;

	/** IFCPOSITIVELENGTHMEASURE*/
	protected IFCPOSITIVELENGTHMEASURE filletRadius;

	/** IFCPOSITIVELENGTHMEASURE */
	protected IFCPOSITIVELENGTHMEASURE edgeRadius;

	/**
	 * Constructor
	 */
	public IFCZSHAPEPROFILEDEF()
	{
	}

	/**
	 * Constructor with given arguments which sets the attributes of this class.
	 */
	public IFCZSHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType,
	                           IFCLABEL profileName,
	                           IFCAXIS2PLACEMENT2D position,
	                           IFCPOSITIVELENGTHMEASURE depth,
	                           IFCPOSITIVELENGTHMEASURE flangeWidth,
	                           IFCPOSITIVELENGTHMEASURE webThickness,
	                           IFCPOSITIVELENGTHMEASURE flangeThickness,
	                           IFCPOSITIVELENGTHMEASURE filletRadius,
	                           IFCPOSITIVELENGTHMEASURE edgeRadius)
	{
		// Values go through the setters, so an override in a subclass applies here too; each
		// measure is stored as given, null included.
		setProfileType(profileType);
		setProfileName(profileName);
		setPosition(position);
		setDepth(depth);
		setFlangeWidth(flangeWidth);
		setWebThickness(webThickness);
		setFlangeThickness(flangeThickness);
		setFilletRadius(filletRadius);
		setEdgeRadius(edgeRadius);
	}

	/**
	 * Overrides setAllAttributes.
	 */
	public void setAllAttributes(List attributes)
	{
		// The list needs at least nine entries, and indexes 3 to 8 must all be
		// IFCPOSITIVELENGTHMEASURE. Because they share one type, swapping two of them, say 4 and
		// 5, is not detected and puts the flange width value into webThickness.
		setProfileType((IFCPROFILETYPEENUM) attributes.get(0));
		setProfileName((IFCLABEL) attributes.get(1));
		setPosition((IFCAXIS2PLACEMENT2D) attributes.get(2));
		setDepth((IFCPOSITIVELENGTHMEASURE) attributes.get(3));
		setFlangeWidth((IFCPOSITIVELENGTHMEASURE) attributes.get(4));
		setWebThickness((IFCPOSITIVELENGTHMEASURE) attributes.get(5));
		setFlangeThickness((IFCPOSITIVELENGTHMEASURE) attributes.get(6));
		setFilletRadius((IFCPOSITIVELENGTHMEASURE) attributes.get(7));
		setEdgeRadius((IFCPOSITIVELENGTHMEASURE) attributes.get(8));
	}

	/**
	 * Overrides getAllAttributes.
	 */
	public List getAllAttributes()
	{
		// Unlike the work control classes, no inherited getter values follow. The result always
		// has exactly nine entries, with index 3 being depth and index 8 edgeRadius.
		List result = new ArrayList();
		result.add(getProfileType());
		result.add(getProfileName());
		result.add(getPosition());
		result.add(getDepth());
		result.add(getFlangeWidth());
		result.add(getWebThickness());
		result.add(getFlangeThickness());
		result.add(getFilletRadius());
		result.add(getEdgeRadius());
		return result;
	}

	/**
	 * Sets depth.
	 */
	public void setDepth(IFCPOSITIVELENGTHMEASURE depth)
	{
		// Each of the six setters stores the reference as given and none compares values with
		// another, so depth, widths and radii can be set in any order.
		this.depth = depth;
	}

	/**
	 * Gets depth.
	 */
	public IFCPOSITIVELENGTHMEASURE getDepth()
	{
		return depth;
	}

	/**
	 * Sets flangeWidth.
	 */
	public void setFlangeWidth(IFCPOSITIVELENGTHMEASURE flangeWidth)
	{
		this.flangeWidth = flangeWidth;
	}

	/**
	 * Gets flangeWidth.
	 */
	public IFCPOSITIVELENGTHMEASURE getFlangeWidth()
	{
		return flangeWidth;
	}

	/**
	 * Sets webThickness.
	 */
	public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness)
	{
		this.webThickness = webThickness;
	}

	/**
	 * Gets webThickness.
	 */
	public IFCPOSITIVELENGTHMEASURE getWebThickness()
	{
		return webThickness;
	}

	/**
	 * Sets flangeThickness.
	 */
	public void setFlangeThickness(IFCPOSITIVELENGTHMEASURE flangeThickness)
	{
		this.flangeThickness = flangeThickness;
	}

	/**
	 * Gets flangeThickness.
	 */
	public IFCPOSITIVELENGTHMEASURE getFlangeThickness()
	{
		return flangeThickness;
	}

	/**
	 * Sets filletRadius.
	 */
	public void setFilletRadius(IFCPOSITIVELENGTHMEASURE filletRadius)
	{
		this.filletRadius = filletRadius;
	}

	/**
	 * Gets filletRadius.
	 */
	public IFCPOSITIVELENGTHMEASURE getFilletRadius()
	{
		return filletRadius;
	}

	/**
	 * Sets edgeRadius.
	 */
	public void setEdgeRadius(IFCPOSITIVELENGTHMEASURE edgeRadius)
	{
		this.edgeRadius = edgeRadius;
	}

	/**
	 * Gets edgeRadius.
	 */
	public IFCPOSITIVELENGTHMEASURE getEdgeRadius()
	{
		return edgeRadius;
	}
}
