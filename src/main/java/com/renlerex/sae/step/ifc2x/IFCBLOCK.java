/*
 * Models a box solid from a 3D placement plus three lengths along its axes, with position stored
 * by the inherited setter and the three lengths held here. setAllAttributes takes four slots while
 * getAllAttributes returns seven, inserting getDim after position and two inherited getters at the
 * end.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBLOCK extends IFCCSGPRIMITIVE3D {

	protected IFCPOSITIVELENGTHMEASURE xLength;
	protected IFCPOSITIVELENGTHMEASURE yLength;
	protected IFCPOSITIVELENGTHMEASURE zLength;

	public IFCBLOCK() {
	}

	public IFCBLOCK(IFCAXIS2PLACEMENT3D position,IFCPOSITIVELENGTHMEASURE xLength,IFCPOSITIVELENGTHMEASURE yLength,IFCPOSITIVELENGTHMEASURE zLength) {
		setPosition(position);
		setXLength(xLength);
		setYLength(yLength);
		setZLength(zLength);
	}

	public void setAllAttributes(List list) {
			setPosition((IFCAXIS2PLACEMENT3D)list.get(0));
			setXLength((IFCPOSITIVELENGTHMEASURE)list.get(1));
			setYLength((IFCPOSITIVELENGTHMEASURE)list.get(2));
			setZLength((IFCPOSITIVELENGTHMEASURE)list.get(3));
	}

	/**
	 * The order differs from setAllAttributes: xLength is slot 1 there but slot 2 here, because
	 * getDim takes slot 1; zLength ends at slot 4.
	 */
	public List getAllAttributes() {
		ArrayList list = new ArrayList();
		list.add(getPosition());
		list.add(getDim());
		list.add(getXLength());
		list.add(getYLength());
		list.add(getZLength());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		return list;
	}

	public void setXLength(IFCPOSITIVELENGTHMEASURE xLength) {
		this.xLength = xLength;
	}
	public IFCPOSITIVELENGTHMEASURE getXLength() {
		return xLength;
	}
	public void setYLength(IFCPOSITIVELENGTHMEASURE yLength) {
		this.yLength = yLength;
	}
	public IFCPOSITIVELENGTHMEASURE getYLength() {
		return yLength;
	}
	public void setZLength(IFCPOSITIVELENGTHMEASURE zLength) {
		this.zLength = zLength;
	}
	public IFCPOSITIVELENGTHMEASURE getZLength() {
		return zLength;
	}
}
