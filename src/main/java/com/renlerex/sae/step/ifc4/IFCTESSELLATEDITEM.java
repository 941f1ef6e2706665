/*
 * Tessellated geometry base with no attributes of its own; getAllAttributes lists only the two
 * inherited values, layer assignment then styled-by item.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IFCTESSELLATEDITEM.
 */
public class IFCTESSELLATEDITEM extends IFCGEOMETRICREPRESENTATIONITEM {


	@Override
	public List getAllAttributes() {
		ArrayList result = new ArrayList();
		result.add(this.getLayerAssignment());
		result.add(this.getStyledByItem());
		return result;
	}

}
