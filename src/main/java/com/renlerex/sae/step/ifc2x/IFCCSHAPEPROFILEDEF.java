/*
 * Holds nine attribute values for one profile. Type, name and position go through setters
 * inherited from IFCPARAMETERIZEDPROFILEDEF, and six length measures are stored here. The
 * constructor, setAllAttributes and getAllAttributes all use the same order, indexes 0 to 8, so a
 * list from one instance can fill another.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
	/**
	 * The six measure fields are null until set; each getter returns whatever reference was last
	 * stored, with no copying or checks.
	 */
	protected IFCPOSITIVELENGTHMEASURE depth;
	protected IFCPOSITIVELENGTHMEASURE width;
	protected IFCPOSITIVELENGTHMEASURE wallThickness;
	protected IFCPOSITIVELENGTHMEASURE girth;
	protected IFCPOSITIVELENGTHMEASURE internalFilletRadius;
	protected IFCPOSITIVELENGTHMEASURE centreOfGravityInX;

	public IFCCSHAPEPROFILEDEF()
	{
	}

	public IFCCSHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position, IFCPOSITIVELENGTHMEASURE depth, IFCPOSITIVELENGTHMEASURE width, IFCPOSITIVELENGTHMEASURE wallThickness, IFCPOSITIVELENGTHMEASURE girth, IFCPOSITIVELENGTHMEASURE internalFilletRadius, IFCPOSITIVELENGTHMEASURE centreOfGravityInX)
	{
		setProfileType(profileType);
		setProfileName(profileName);
		setPosition(position);
		setDepth(depth);
		setWidth(width);
		setWallThickness(wallThickness);
		setGirth(girth);
		setInternalFilletRadius(internalFilletRadius);
		setCentreOfGravityInX(centreOfGravityInX);
	}

	@Override
	public void setAllAttributes(List arguments)
	{
		// Slot order must match getAllAttributes below: index 3 is depth, 4 width, 5
		// wallThickness, 6 girth, 7 internalFilletRadius and 8 centreOfGravityInX. A list shorter
		// than nine elements throws IndexOutOfBoundsException after the setters for the earlier
		// slots have run. A mistyped element throws ClassCastException.
		setProfileType((IFCPROFILETYPEENUM) arguments.get(0));
		setProfileName((IFCLABEL) arguments.get(1));
		setPosition((IFCAXIS2PLACEMENT2D) arguments.get(2));
		setDepth((IFCPOSITIVELENGTHMEASURE) arguments.get(3));
		setWidth((IFCPOSITIVELENGTHMEASURE) arguments.get(4));
		setWallThickness((IFCPOSITIVELENGTHMEASURE) arguments.get(5));
		setGirth((IFCPOSITIVELENGTHMEASURE) arguments.get(6));
		setInternalFilletRadius((IFCPOSITIVELENGTHMEASURE) arguments.get(7));
		setCentreOfGravityInX((IFCPOSITIVELENGTHMEASURE) arguments.get(8));
	}

	@Override
	public List getAllAttributes()
	{
		// A new list is built on each call, so callers can change it without touching the fields.
		ArrayList attrs = new ArrayList();
		attrs.add(getProfileType());
		attrs.add(getProfileName());
		attrs.add(getPosition());
		attrs.add(getDepth());
		attrs.add(getWidth());
		attrs.add(getWallThickness());
		attrs.add(getGirth());
		attrs.add(getInternalFilletRadius());
		attrs.add(getCentreOfGravityInX());
		return attrs;
	}

	public void setDepth(IFCPOSITIVELENGTHMEASURE depth)
	{
		this.depth = depth;
	}

	public IFCPOSITIVELENGTHMEASURE getDepth()
	{
		return depth;
	}

	public void setWidth(IFCPOSITIVELENGTHMEASURE width)
	{
		this.width = width;
	}

	public IFCPOSITIVELENGTHMEASURE getWidth()
	{
		return width;
	}

	public void setWallThickness(IFCPOSITIVELENGTHMEASURE wallThickness)
	{
		this.wallThickness = wallThickness;
	}

	public IFCPOSITIVELENGTHMEASURE getWallThickness()
	{
		return wallThickness;
	}

	public void setGirth(IFCPOSITIVELENGTHMEASURE girth)
	{
		this.girth = girth;
	}

	public IFCPOSITIVELENGTHMEASURE getGirth()
	{
		return girth;
	}

	public void setInternalFilletRadius(IFCPOSITIVELENGTHMEASURE internalFilletRadius)
	{
		this.internalFilletRadius = internalFilletRadius;
	}

	public IFCPOSITIVELENGTHMEASURE getInternalFilletRadius()
	{
		return internalFilletRadius;
	}

	public void setCentreOfGravityInX(IFCPOSITIVELENGTHMEASURE centreOfGravityInX)
	{
		this.centreOfGravityInX = centreOfGravityInX;
	}

	public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInX()
	{
		return centreOfGravityInX;
	}
}
