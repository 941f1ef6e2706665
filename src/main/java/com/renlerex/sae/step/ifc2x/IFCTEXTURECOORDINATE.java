/*
 * Base type for texture coordinates that carries a vector of annotated surfaces, null until
 * setAnnotatedSurface is called. getAllAttributes returns that vector as a one-entry list, and no
 * setAllAttributes is defined here.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTURECOORDINATE extends SuperRoot {
	protected IFCANNOTATIONSURFACE_VECTOR annotatedSurface = null;
	
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getAnnotatedSurface());
		return attList;
	}
	
	public void setAnnotatedSurface(IFCANNOTATIONSURFACE_VECTOR value) {
		annotatedSurface = value;
	}
	
	public IFCANNOTATIONSURFACE_VECTOR getAnnotatedSurface() {
		return annotatedSurface;
	}
}
