/*
 * Holds twelve attribute values for one profile definition and moves them in and out as a
 * positional list, so generic code can fill or read the object without calling each setter by
 * name. The first three slots are profile type, profile name and position. These go through
 * setters inherited from IFCPARAMETERIZEDPROFILEDEF. The other nine slots are length measures
 * stored in this class. The constructor, setAllAttributes and getAllAttributes use the same slot
 * order, 0 to 11, so a list read from one instance can be passed to another to copy it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCRANERAILFSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
	/**
	 * Each of the nine measure fields starts as null and stays null until its setter, the full
	 * constructor or setAllAttributes assigns it; getAllAttributes then reports null in that slot.
	 */
	protected IFCPOSITIVELENGTHMEASURE overallHeight;
	protected IFCPOSITIVELENGTHMEASURE headWidth;
	protected IFCPOSITIVELENGTHMEASURE radius;
	protected IFCPOSITIVELENGTHMEASURE headDepth2;
	protected IFCPOSITIVELENGTHMEASURE headDepth3;
	protected IFCPOSITIVELENGTHMEASURE webThickness;
	protected IFCPOSITIVELENGTHMEASURE baseDepth1;
	protected IFCPOSITIVELENGTHMEASURE baseDepth2;
	protected IFCPOSITIVELENGTHMEASURE centreOfGravityInY;

	public IFCCRANERAILFSHAPEPROFILEDEF()
	{
	}

	/**
	 * Fills all twelve slots through the setters in the order setAllAttributes reads them, so both
	 * paths leave the object in the same state for the same values.
	 */
	public IFCCRANERAILFSHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position, IFCPOSITIVELENGTHMEASURE overallHeight, IFCPOSITIVELENGTHMEASURE headWidth, IFCPOSITIVELENGTHMEASURE radius, IFCPOSITIVELENGTHMEASURE headDepth2, IFCPOSITIVELENGTHMEASURE headDepth3, IFCPOSITIVELENGTHMEASURE webThickness, IFCPOSITIVELENGTHMEASURE baseDepth1, IFCPOSITIVELENGTHMEASURE baseDepth2, IFCPOSITIVELENGTHMEASURE centreOfGravityInY)
	{
		setProfileType(profileType);
		setProfileName(profileName);
		setPosition(position);
		setOverallHeight(overallHeight);
		setHeadWidth(headWidth);
		setRadius(radius);
		setHeadDepth2(headDepth2);
		setHeadDepth3(headDepth3);
		setWebThickness(webThickness);
		setBaseDepth1(baseDepth1);
		setBaseDepth2(baseDepth2);
		setCentreOfGravityInY(centreOfGravityInY);
	}

	@Override
	public void setAllAttributes(List arguments)
	{
		// Slots are read by fixed index. A list with fewer than twelve elements throws
		// IndexOutOfBoundsException, but only after the setters for the earlier slots have already
		// run. An element of the wrong type throws ClassCastException. Null elements are stored as
		// null, and elements past index 11 are ignored.
		setProfileType((IFCPROFILETYPEENUM) arguments.get(0));
		setProfileName((IFCLABEL) arguments.get(1));
		setPosition((IFCAXIS2PLACEMENT2D) arguments.get(2));
		setOverallHeight((IFCPOSITIVELENGTHMEASURE) arguments.get(3));
		setHeadWidth((IFCPOSITIVELENGTHMEASURE) arguments.get(4));
		setRadius((IFCPOSITIVELENGTHMEASURE) arguments.get(5));
		setHeadDepth2((IFCPOSITIVELENGTHMEASURE) arguments.get(6));
		setHeadDepth3((IFCPOSITIVELENGTHMEASURE) arguments.get(7));
		setWebThickness((IFCPOSITIVELENGTHMEASURE) arguments.get(8));
		setBaseDepth1((IFCPOSITIVELENGTHMEASURE) arguments.get(9));
		setBaseDepth2((IFCPOSITIVELENGTHMEASURE) arguments.get(10));
		setCentreOfGravityInY((IFCPOSITIVELENGTHMEASURE) arguments.get(11));
	}

	@Override
	public List getAllAttributes()
	{
		// A fresh list is built on each call, so changing the returned list does not change the
		// fields, though its elements are the same objects the fields hold; for example, index 5
		// is radius and index 11 is centreOfGravityInY.
		ArrayList attrs = new ArrayList();
		attrs.add(getProfileType());
		attrs.add(getProfileName());
		attrs.add(getPosition());
		attrs.add(getOverallHeight());
		attrs.add(getHeadWidth());
		attrs.add(getRadius());
		attrs.add(getHeadDepth2());
		attrs.add(getHeadDepth3());
		attrs.add(getWebThickness());
		attrs.add(getBaseDepth1());
		attrs.add(getBaseDepth2());
		attrs.add(getCentreOfGravityInY());
		return attrs;
	}

	/**
	 * Stores the reference as given, with no range or null check; the other eight setters in this
	 * class behave the same way.
	 */
	public void setOverallHeight(IFCPOSITIVELENGTHMEASURE overallHeight)
	{
		this.overallHeight = overallHeight;
	}

	public IFCPOSITIVELENGTHMEASURE getOverallHeight()
	{
		return overallHeight;
	}

	public void setHeadWidth(IFCPOSITIVELENGTHMEASURE headWidth)
	{
		this.headWidth = headWidth;
	}

	public IFCPOSITIVELENGTHMEASURE getHeadWidth()
	{
		return headWidth;
	}

	public void setRadius(IFCPOSITIVELENGTHMEASURE radius)
	{
		this.radius = radius;
	}

	public IFCPOSITIVELENGTHMEASURE getRadius()
	{
		return radius;
	}

	public void setHeadDepth2(IFCPOSITIVELENGTHMEASURE headDepth2)
	{
		this.headDepth2 = headDepth2;
	}

	public IFCPOSITIVELENGTHMEASURE getHeadDepth2()
	{
		return headDepth2;
	}

	public void setHeadDepth3(IFCPOSITIVELENGTHMEASURE headDepth3)
	{
		this.headDepth3 = headDepth3;
	}

	public IFCPOSITIVELENGTHMEASURE getHeadDepth3()
	{
		return headDepth3;
	}

	public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness)
	{
		this.webThickness = webThickness;
	}

	public IFCPOSITIVELENGTHMEASURE getWebThickness()
	{
		return webThickness;
	}

	public void setBaseDepth1(IFCPOSITIVELENGTHMEASURE baseDepth1)
	{
		this.baseDepth1 = baseDepth1;
	}

	public IFCPOSITIVELENGTHMEASURE getBaseDepth1()
	{
		return baseDepth1;
	}

	public void setBaseDepth2(IFCPOSITIVELENGTHMEASURE baseDepth2)
	{
		this.baseDepth2 = baseDepth2;
	}

	public IFCPOSITIVELENGTHMEASURE getBaseDepth2()
	{
		return baseDepth2;
	}

	public void setCentreOfGravityInY(IFCPOSITIVELENGTHMEASURE centreOfGravityInY)
	{
		this.centreOfGravityInY = centreOfGravityInY;
	}

	public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInY()
	{
		return centreOfGravityInY;
	}
}
