/*
 * Holds a text literal item as three stored attributes: the text, its placement and its path. The
 * constructor and setAllAttributes set them in the order literal, placement, path.
 * getAllAttributes returns them at the same indexes 0 to 2, followed by two inherited values, so
 * the first three entries of its result can be passed to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IFCTEXTLITERAL.
 */
public class IFCTEXTLITERAL extends IFCGEOMETRICREPRESENTATIONITEM {

	protected IFCPRESENTABLETEXT literal;

	protected IFCAXIS2PLACEMENT placement;

	/**
	 * Holds one of the four IFCTEXTPATH constants, or null when unset.
	 */
	protected IFCTEXTPATH path;


	public IFCTEXTLITERAL() {}


	public IFCTEXTLITERAL(IFCPRESENTABLETEXT literal, IFCAXIS2PLACEMENT placement,
			IFCTEXTPATH path) {
		this.setLiteral(literal);
		this.setPlacement(placement);
		this.setPath(path);
	}


	/**
	 * Needs at least three entries. A wrong type at index 1 throws ClassCastException after the
	 * literal is already set.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setLiteral((IFCPRESENTABLETEXT) list.get(0));
		this.setPlacement((IFCAXIS2PLACEMENT) list.get(1));
		this.setPath((IFCTEXTPATH) list.get(2));
	}


	@Override
	public List getAllAttributes() {
		ArrayList result = new ArrayList();
		result.add(this.getLiteral());
		result.add(this.getPlacement());
		result.add(this.getPath());
		result.add(this.getLayerAssignment());
		result.add(this.getStyledByItem());
		return result;
	}


	public void setLiteral(IFCPRESENTABLETEXT literal) {
		this.literal = literal;
	}


	public IFCPRESENTABLETEXT getLiteral() {
		return this.literal;
	}


	public void setPlacement(IFCAXIS2PLACEMENT placement) {
		this.placement = placement;
	}


	public IFCAXIS2PLACEMENT getPlacement() {
		return this.placement;
	}


	public void setPath(IFCTEXTPATH path) {
		this.path = path;
	}


	public IFCTEXTPATH getPath() {
		return this.path;
	}

}
