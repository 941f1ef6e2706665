/*
 * Holds a text literal together with its planar extent and box alignment. Literal, placement and
 * path are stored through inherited setters; only extent and box alignment are kept here, and the
 * two list methods map the fields to list positions and back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTLITERALWITHEXTENT extends IFCTEXTLITERAL {
	//EXPLICIT attributes
	protected IFCPLANAREXTENT extent;
	protected IFCBOXALIGNMENT boxAlignment;
	
	public IFCTEXTLITERALWITHEXTENT() { super(); }
	
	public IFCTEXTLITERALWITHEXTENT(
		IFCPRESENTABLETEXT literal,
		IFCAXIS2PLACEMENT placement,
		IFCTEXTPATH path,
		IFCPLANAREXTENT extent,
		IFCBOXALIGNMENT boxAlignment) {
		
		super();
		this. setLiteral(literal);
		this. setPlacement(placement);
		this. setPath(path);
		this. setExtent(extent);
		this. setBoxAlignment(boxAlignment);
	}
	
	/**
	 * Reads indexes 0 to 4 in constructor order. A shorter list throws IndexOutOfBoundsException,
	 * and an element of another type throws ClassCastException.
	 */
	public void setAllAttributes(List attList) {
		setLiteral((IFCPRESENTABLETEXT) attList.get(0));
		setPlacement((IFCAXIS2PLACEMENT) attList.get(1));
		setPath((IFCTEXTPATH) attList.get(2));
		setExtent((IFCPLANAREXTENT) attList.get(3));
		setBoxAlignment((IFCBOXALIGNMENT) attList.get(4));
	}
	
	/**
	 * Returns seven entries: the five explicit ones, then layer assignments and styled-by-item
	 * from the base class. Only the first five line up with setAllAttributes, which ignores the
	 * rest.
	 */
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getLiteral());
		attList.add(getPlacement());
		attList.add(getPath());
		attList.add(getExtent());
		attList.add(getBoxAlignment());
		attList.add(getLayerAssignments());
		attList.add(getStyledByItem());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setExtent(IFCPLANAREXTENT value) {
		extent = value;
	}
	
	public IFCPLANAREXTENT getExtent() {
		return extent;
	}

	public void setBoxAlignment(IFCBOXALIGNMENT value) {
		boxAlignment = value;
	}
	
	public IFCBOXALIGNMENT getBoxAlignment() {
		return boxAlignment;
	}
}
