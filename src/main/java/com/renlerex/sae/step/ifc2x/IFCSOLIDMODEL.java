/*
 * Base solid model whose attribute list has three entries; the first comes from getDim, which
 * always returns null here.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSOLIDMODEL extends IFCGEOMETRICREPRESENTATIONITEM implements IFCBOOLEANOPERAND {

	@Override
	public List getAllAttributes() {
		List attributes = new ArrayList();
		attributes.add(getDim());
		attributes.add(getLayerAssignments());
		attributes.add(getStyledByItem());
		return attributes;
	}
	
	// methods for attribute dim
	
	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}
	
}
