/*
 * Holds a spherical surface's placement and radius and moves them between fields and positional
 * lists. setAllAttributes reads two entries, placement then radius. getAllAttributes returns five
 * entries, with dim placed ahead of the placement.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSPHERICALSURFACE.
 */
public class IFCSPHERICALSURFACE extends IFCELEMENTARYSURFACE {
	protected IFCPOSITIVELENGTHMEASURE  radius;


	public IFCSPHERICALSURFACE() {}
	public IFCSPHERICALSURFACE(IFCAXIS2PLACEMENT3D position,
			IFCPOSITIVELENGTHMEASURE radius) {
		setPosition(position);
		setRadius(radius);
	}

	/**
	 * A list shorter than two entries makes list.get throw IndexOutOfBoundsException. If the
	 * radius cast fails, the placement from index 0 has already been stored.
	 */
	public void setAllAttributes(List list) {
		setPosition((IFCAXIS2PLACEMENT3D  ) list.get(0));
		setRadius((IFCPOSITIVELENGTHMEASURE  ) list.get(1));
	}


	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getDim());
		list.add(getPosition());
		list.add(getRadius());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());
		return list;
	}


	public void setRadius(IFCPOSITIVELENGTHMEASURE  attribute) {radius = attribute;}
	public IFCPOSITIVELENGTHMEASURE   getRadius() {return radius;}
}
