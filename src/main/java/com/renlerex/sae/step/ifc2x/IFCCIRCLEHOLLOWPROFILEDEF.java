/*
 * Adds a wall thickness to a circle profile; the radius is kept in the IFCCIRCLEPROFILEDEF field.
 * The constructor, setAllAttributes and getAllAttributes all use the same five-slot order: profile
 * type, name, position, radius, wall thickness.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCIRCLEHOLLOWPROFILEDEF
	extends IFCCIRCLEPROFILEDEF {

	protected	IFCPOSITIVELENGTHMEASURE 			wallThickness;

	public	IFCCIRCLEHOLLOWPROFILEDEF(
			) {

		super();

	}

	public	IFCCIRCLEHOLLOWPROFILEDEF(
			IFCPROFILETYPEENUM 								ifcprofiletypeenum,
			IFCLABEL 										ifclabel,
			IFCAXIS2PLACEMENT2D 							position,
			IFCPOSITIVELENGTHMEASURE 						ifcpositivelengthmeasure,
			IFCPOSITIVELENGTHMEASURE 						wallThickness
			) {

		setProfileType(ifcprofiletypeenum);
		setProfileName(ifclabel);
		setPosition(position);
		setRadius(ifcpositivelengthmeasure);
		setWallThickness(wallThickness);

	}

	/**
	 * Wall thickness sits at index 4, after the four slots the parent layout uses. A list shorter
	 * than five elements throws IndexOutOfBoundsException once the first four setters have run.
	 */
	public void	setAllAttributes(
			List list
			) {

		setProfileType((IFCPROFILETYPEENUM) list.get(0));
		setProfileName((IFCLABEL) list.get(1));
		setPosition((IFCAXIS2PLACEMENT2D) list.get(2));
		setRadius((IFCPOSITIVELENGTHMEASURE) list.get(3));
		setWallThickness((IFCPOSITIVELENGTHMEASURE) list.get(4));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		list.add(getProfileType());
		list.add(getProfileName());
		list.add(getPosition());
		list.add(getRadius());
		list.add(getWallThickness());
		return list;

	}

	public void	setWallThickness(
			IFCPOSITIVELENGTHMEASURE 			ifcpositivelengthmeasure
			) {

		wallThickness = ifcpositivelengthmeasure;

	}

	public IFCPOSITIVELENGTHMEASURE	getWallThickness() {

		return wallThickness;

	}

}
