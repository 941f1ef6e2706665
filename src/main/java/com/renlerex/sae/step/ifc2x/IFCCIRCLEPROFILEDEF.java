/*
 * Holds a circle radius together with the profile type, name and 2D position it gets from its
 * parent. The constructor, setAllAttributes and getAllAttributes share one order at indices 0 to
 * 3. IFCCIRCLEHOLLOWPROFILEDEF extends this class and adds a fifth slot.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCIRCLEPROFILEDEF
	extends IFCPARAMETERIZEDPROFILEDEF {

	protected	IFCPOSITIVELENGTHMEASURE 			radius;

	public	IFCCIRCLEPROFILEDEF(
			) {

		super();

	}

	public	IFCCIRCLEPROFILEDEF(
			IFCPROFILETYPEENUM 								ifcprofiletypeenum,
			IFCLABEL 										ifclabel,
			IFCAXIS2PLACEMENT2D 							position,
			IFCPOSITIVELENGTHMEASURE 						ifcpositivelengthmeasure
			) {

		setProfileType(ifcprofiletypeenum);
		setProfileName(ifclabel);
		setPosition(position);
		setRadius(ifcpositivelengthmeasure);

	}

	/**
	 * Casts each of the four elements; a wrong type throws ClassCastException, and a list with
	 * fewer than four elements throws IndexOutOfBoundsException.
	 */
	public void	setAllAttributes(
			List list
			) {

		setProfileType((IFCPROFILETYPEENUM) list.get(0));
		setProfileName((IFCLABEL) list.get(1));
		setPosition((IFCAXIS2PLACEMENT2D) list.get(2));
		setRadius((IFCPOSITIVELENGTHMEASURE) list.get(3));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		list.add(getProfileType());
		list.add(getProfileName());
		list.add(getPosition());
		list.add(getRadius());
		return list;

	}

	public void	setRadius(
			IFCPOSITIVELENGTHMEASURE 			ifcpositivelengthmeasure
			) {

		radius = ifcpositivelengthmeasure;

	}

	public IFCPOSITIVELENGTHMEASURE	getRadius() {

		return radius;

	}

}
