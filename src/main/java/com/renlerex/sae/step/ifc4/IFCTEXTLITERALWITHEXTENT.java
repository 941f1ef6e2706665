/*
 * Adds a planar extent and a box alignment to the text literal, as attributes 3 and 4 after the
 * inherited literal, placement and path. The constructor and setAllAttributes set all five through
 * setters in that order. getAllAttributes returns the five at indexes 0 to 4, then the two
 * inherited values, giving seven entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IFCTEXTLITERALWITHEXTENT.
 */
public class IFCTEXTLITERALWITHEXTENT extends IFCTEXTLITERAL {

	protected IFCPLANAREXTENT extent;

	protected IFCBOXALIGNMENT boxAlignment;


	public IFCTEXTLITERALWITHEXTENT() {}


	public IFCTEXTLITERALWITHEXTENT(IFCPRESENTABLETEXT literal, IFCAXIS2PLACEMENT placement,
			IFCTEXTPATH path, IFCPLANAREXTENT extent, IFCBOXALIGNMENT boxAlignment) {
		this.setLiteral(literal);
		this.setPlacement(placement);
		this.setPath(path);
		this.setExtent(extent);
		this.setBoxAlignment(boxAlignment);
	}


	/**
	 * Sets indexes 0 to 2 itself instead of calling the parent's version, so any change to the
	 * parent's order must be repeated here. A three-entry list sets those three, then throws
	 * IndexOutOfBoundsException at index 3.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setLiteral((IFCPRESENTABLETEXT) list.get(0));
		this.setPlacement((IFCAXIS2PLACEMENT) list.get(1));
		this.setPath((IFCTEXTPATH) list.get(2));
		this.setExtent((IFCPLANAREXTENT) list.get(3));
		this.setBoxAlignment((IFCBOXALIGNMENT) list.get(4));
	}


	@Override
	public List getAllAttributes() {
		ArrayList result = new ArrayList();
		result.add(this.getLiteral());
		result.add(this.getPlacement());
		result.add(this.getPath());
		result.add(this.getExtent());
		result.add(this.getBoxAlignment());
		result.add(this.getLayerAssignment());
		result.add(this.getStyledByItem());
		return result;
	}


	public void setExtent(IFCPLANAREXTENT extent) {
		this.extent = extent;
	}


	public IFCPLANAREXTENT getExtent() {
		return this.extent;
	}


	public void setBoxAlignment(IFCBOXALIGNMENT boxAlignment) {
		this.boxAlignment = boxAlignment;
	}


	public IFCBOXALIGNMENT getBoxAlignment() {
		return this.boxAlignment;
	}

}
