/*
 * Describes a pyramid with a rectangular base as a 3D primitive, defined by a placement and three
 * positive lengths. The constructor and setAllAttributes store position, x length, y length and
 * height in that order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGULARPYRAMID extends IFCCSGPRIMITIVE3D {

	protected IFCPOSITIVELENGTHMEASURE xLength;

	protected IFCPOSITIVELENGTHMEASURE yLength;

	protected IFCPOSITIVELENGTHMEASURE height;

	public IFCRECTANGULARPYRAMID() {
	}

	public IFCRECTANGULARPYRAMID(IFCAXIS2PLACEMENT3D aPosition, IFCPOSITIVELENGTHMEASURE aXLength,
			IFCPOSITIVELENGTHMEASURE aYLength, IFCPOSITIVELENGTHMEASURE aHeight) {
		setPosition(aPosition);
		setXLength(aXLength);
		setYLength(aYLength);
		setHeight(aHeight);
	}

	/**
	 * Reads positions 0 to 3. A shorter list throws IndexOutOfBoundsException, and a mistyped
	 * element throws ClassCastException.
	 */
	public void setAllAttributes(List list) {
		setPosition((IFCAXIS2PLACEMENT3D) list.get(0));
		setXLength((IFCPOSITIVELENGTHMEASURE) list.get(1));
		setYLength((IFCPOSITIVELENGTHMEASURE) list.get(2));
		setHeight((IFCPOSITIVELENGTHMEASURE) list.get(3));
	}

	/**
	 * Inserts the dimension at index 1, so x length, y length and height sit at indices 2 to 4
	 * here but at 1 to 3 in setAllAttributes. Layer assignments and styled-by items follow at
	 * indices 5 and 6.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getPosition());
		list.add(getDim());
		list.add(getXLength());
		list.add(getYLength());
		list.add(getHeight());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		return list;
	}

	public void setXLength(IFCPOSITIVELENGTHMEASURE aXLength) {
		xLength = aXLength;
	}

	public IFCPOSITIVELENGTHMEASURE getXLength() {
		return xLength;
	}

	public void setYLength(IFCPOSITIVELENGTHMEASURE aYLength) {
		yLength = aYLength;
	}

	public IFCPOSITIVELENGTHMEASURE getYLength() {
		return yLength;
	}

	public void setHeight(IFCPOSITIVELENGTHMEASURE aHeight) {
		height = aHeight;
	}

	public IFCPOSITIVELENGTHMEASURE getHeight() {
		return height;
	}

}
