/*
 * Adds a radius to the position it gets from IFCCONIC. setAllAttributes reads position at index 0
 * and radius at index 1. getAllAttributes puts getDim() first, so there position is at index 1 and
 * radius at index 2. The two lists are offset by one.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCIRCLE
	extends IFCCONIC {

	protected	IFCPOSITIVELENGTHMEASURE 			radius;

	public	IFCCIRCLE(
			) {

		super();

	}

	public	IFCCIRCLE(
			IFCAXIS2PLACEMENT 								position,
			IFCPOSITIVELENGTHMEASURE 						ifcpositivelengthmeasure
			) {

		setPosition(position);
		setRadius(ifcpositivelengthmeasure);

	}

	public void	setAllAttributes(
			List list
			) {

		setPosition((IFCAXIS2PLACEMENT) list.get(0));
		setRadius((IFCPOSITIVELENGTHMEASURE) list.get(1));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		// getDim() takes the first slot here, although setAllAttributes has no matching input for
		// it.
		list.add(getDim());
		list.add(getPosition());
		list.add(getRadius());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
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
