/*
 * Holds one entity with a single styles list and maps it to and from a one-entry attribute list.
 * Index 0 of getAllAttributes is what setAllAttributes reads back.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcPresentationStyleAssignment assigns presentation styles (see IfcPresentationStyle) to styled items.
 */
public class IFCPRESENTATIONSTYLEASSIGNMENT extends SuperRoot {
	/**
	 * Starts as an empty vector, so an object made with the no-argument constructor returns a
	 * non-null list until setStyles stores something else.
	 */
	protected IFCPRESENTATIONSTYLESELECT_VECTOR styles =
			new IFCPRESENTATIONSTYLESELECT_VECTOR();

	public IFCPRESENTATIONSTYLEASSIGNMENT() {}

	public IFCPRESENTATIONSTYLEASSIGNMENT(IFCPRESENTATIONSTYLESELECT_VECTOR styles) {
		setStyles(styles);
	}

	@Override
	public void setAllAttributes(List reflectionList) {
		setStyles((IFCPRESENTATIONSTYLESELECT_VECTOR) reflectionList.get(0));
	}

	@Override
	public List getAllAttributes() {
		ArrayList reflectionList = new ArrayList();

		reflectionList.add(getStyles());

		return reflectionList;
	}

	public void setStyles(IFCPRESENTATIONSTYLESELECT_VECTOR styles) {
		this.styles = styles;
	}
	
	public IFCPRESENTATIONSTYLESELECT_VECTOR getStyles() {
		return styles;
	}
}
