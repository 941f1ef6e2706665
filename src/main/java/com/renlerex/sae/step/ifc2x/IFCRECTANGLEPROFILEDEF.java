/*
 * Describes a rectangular profile by its type, name, 2D position and two side lengths. The
 * constructor, setAllAttributes and getAllAttributes share one five-value order, so lists
 * round-trip. IFCRECTANGLEHOLLOWPROFILEDEF builds on this class by appending three more values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGLEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

	/**
	 * Both lengths stay null until a constructor, setAllAttributes, setXDim or setYDim assigns
	 * them.
	 */
	protected IFCPOSITIVELENGTHMEASURE xDim;

	protected IFCPOSITIVELENGTHMEASURE yDim;

	public IFCRECTANGLEPROFILEDEF() {
	}

	public IFCRECTANGLEPROFILEDEF(IFCPROFILETYPEENUM aProfileType, IFCLABEL aProfileName,
			IFCAXIS2PLACEMENT2D aPosition, IFCPOSITIVELENGTHMEASURE aXDim, IFCPOSITIVELENGTHMEASURE aYDim) {
		setProfileType(aProfileType);
		setProfileName(aProfileName);
		setPosition(aPosition);
		setXDim(aXDim);
		setYDim(aYDim);
	}

	/**
	 * Reads positions 0 to 4, so a list from this class's getAllAttributes fits exactly. A shorter
	 * list throws IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List list) {
		setProfileType((IFCPROFILETYPEENUM) list.get(0));
		setProfileName((IFCLABEL) list.get(1));
		setPosition((IFCAXIS2PLACEMENT2D) list.get(2));
		setXDim((IFCPOSITIVELENGTHMEASURE) list.get(3));
		setYDim((IFCPOSITIVELENGTHMEASURE) list.get(4));
	}

	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getProfileType());
		list.add(getProfileName());
		list.add(getPosition());
		list.add(getXDim());
		list.add(getYDim());
		return list;
	}

	public void setXDim(IFCPOSITIVELENGTHMEASURE aXDim) {
		xDim = aXDim;
	}

	public IFCPOSITIVELENGTHMEASURE getXDim() {
		return xDim;
	}

	public void setYDim(IFCPOSITIVELENGTHMEASURE aYDim) {
		yDim = aYDim;
	}

	public IFCPOSITIVELENGTHMEASURE getYDim() {
		return yDim;
	}

}
