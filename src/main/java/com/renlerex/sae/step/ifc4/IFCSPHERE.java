/*
 * Holds a sphere primitive's placement and radius and converts them to and from positional
 * attribute lists. The constructor and setAllAttributes assign the placement first and then the
 * radius through setters. getAllAttributes reads them back together with values from inherited
 * getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSPHERE.
 */
public class IFCSPHERE extends IFCCSGPRIMITIVE3D {
	protected IFCPOSITIVELENGTHMEASURE  radius;


	public IFCSPHERE() {}
	public IFCSPHERE(IFCAXIS2PLACEMENT3D position,
			IFCPOSITIVELENGTHMEASURE radius) {
		setPosition(position);
		setRadius(radius);
	}

	/**
	 * Index 0 is cast to the placement and index 1 to the radius. An entry of the wrong type
	 * throws ClassCastException, a null entry is stored as null, and any entries past index 1 are
	 * ignored.
	 */
	public void setAllAttributes(List list) {
		setPosition((IFCAXIS2PLACEMENT3D  ) list.get(0));
		setRadius((IFCPOSITIVELENGTHMEASURE  ) list.get(1));
	}


	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getPosition());
		list.add(getDim());
		list.add(getRadius());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());
		return list;
	}


	public void setRadius(IFCPOSITIVELENGTHMEASURE  attribute) {radius = attribute;}
	public IFCPOSITIVELENGTHMEASURE   getRadius() {return radius;}
}
