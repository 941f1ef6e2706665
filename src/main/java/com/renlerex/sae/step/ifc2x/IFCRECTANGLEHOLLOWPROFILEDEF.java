/*
 * Describes a hollow rectangular profile: the type, name, position and outer dimensions from
 * IFCRECTANGLEPROFILEDEF, plus a wall thickness and two fillet radii. The constructor,
 * setAllAttributes and getAllAttributes all use the same eight-value order, so a list from
 * getAllAttributes can be passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGLEHOLLOWPROFILEDEF extends IFCRECTANGLEPROFILEDEF {

	/**
	 * Holds the wall thickness, which stays null until a constructor, setAllAttributes or
	 * setWallThickness assigns it.
	 */
	protected IFCPOSITIVELENGTHMEASURE wallThickness;

	/**
	 * The inner and outer fillet radii are independent fields. Either one is left null when a
	 * constructor or setAllAttributes is given null at its position.
	 */
	protected IFCPOSITIVELENGTHMEASURE innerFilletRadius;

	protected IFCPOSITIVELENGTHMEASURE outerFilletRadius;

	public IFCRECTANGLEHOLLOWPROFILEDEF() {
	}

	public IFCRECTANGLEHOLLOWPROFILEDEF(IFCPROFILETYPEENUM aProfileType, IFCLABEL aProfileName,
			IFCAXIS2PLACEMENT2D aPosition, IFCPOSITIVELENGTHMEASURE aXDim, IFCPOSITIVELENGTHMEASURE aYDim,
			IFCPOSITIVELENGTHMEASURE aWallThickness, IFCPOSITIVELENGTHMEASURE aInnerFilletRadius,
			IFCPOSITIVELENGTHMEASURE aOuterFilletRadius) {
		setProfileType(aProfileType);
		setProfileName(aProfileName);
		setPosition(aPosition);
		setXDim(aXDim);
		setYDim(aYDim);
		setWallThickness(aWallThickness);
		setInnerFilletRadius(aInnerFilletRadius);
		setOuterFilletRadius(aOuterFilletRadius);
	}

	/**
	 * Reads positions 0 to 7, two more than the parent, and its first five calls match the
	 * parent's. A list shorter than eight throws IndexOutOfBoundsException after the earlier
	 * values are already stored.
	 */
	public void setAllAttributes(List list) {
		setProfileType((IFCPROFILETYPEENUM) list.get(0));
		setProfileName((IFCLABEL) list.get(1));
		setPosition((IFCAXIS2PLACEMENT2D) list.get(2));
		setXDim((IFCPOSITIVELENGTHMEASURE) list.get(3));
		setYDim((IFCPOSITIVELENGTHMEASURE) list.get(4));
		setWallThickness((IFCPOSITIVELENGTHMEASURE) list.get(5));
		setInnerFilletRadius((IFCPOSITIVELENGTHMEASURE) list.get(6));
		setOuterFilletRadius((IFCPOSITIVELENGTHMEASURE) list.get(7));
	}

	/**
	 * Returns exactly the eight explicit values, in the same order that setAllAttributes reads
	 * them.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getProfileType());
		list.add(getProfileName());
		list.add(getPosition());
		list.add(getXDim());
		list.add(getYDim());
		list.add(getWallThickness());
		list.add(getInnerFilletRadius());
		list.add(getOuterFilletRadius());
		return list;
	}

	public void setWallThickness(IFCPOSITIVELENGTHMEASURE aWallThickness) {
		wallThickness = aWallThickness;
	}

	public IFCPOSITIVELENGTHMEASURE getWallThickness() {
		return wallThickness;
	}

	public void setInnerFilletRadius(IFCPOSITIVELENGTHMEASURE aInnerFilletRadius) {
		innerFilletRadius = aInnerFilletRadius;
	}

	public IFCPOSITIVELENGTHMEASURE getInnerFilletRadius() {
		return innerFilletRadius;
	}

	public void setOuterFilletRadius(IFCPOSITIVELENGTHMEASURE aOuterFilletRadius) {
		outerFilletRadius = aOuterFilletRadius;
	}

	public IFCPOSITIVELENGTHMEASURE getOuterFilletRadius() {
		return outerFilletRadius;
	}

}
