/*
 * Adds a mode label and a parameter vector to a texture coordinate. setAllAttributes reads only
 * mode at 0 and parameter at 1, while getAllAttributes appends the inherited annotated surface as
 * a third entry, so that entry is not restored from the list. parameter starts as an empty vector,
 * so getParameter on a default instance returns an empty vector, not null, until setParameter
 * stores another value.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTURECOORDINATEGENERATOR extends IFCTEXTURECOORDINATE {
	//EXPLICIT attributes
	protected IFCLABEL mode;
	protected IFCSIMPLEVALUE_VECTOR parameter = new IFCSIMPLEVALUE_VECTOR();
	
	public IFCTEXTURECOORDINATEGENERATOR() { super(); }
	
	public IFCTEXTURECOORDINATEGENERATOR(
		IFCLABEL mode,
		IFCSIMPLEVALUE_VECTOR parameter) {
		
		super();
		this. setMode(mode);
		this. setParameter(parameter);
	}
	
	public void setAllAttributes(List attList) {
		setMode((IFCLABEL) attList.get(0));
		setParameter((IFCSIMPLEVALUE_VECTOR) attList.get(1));
	}
	
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getMode());
		attList.add(getParameter());
		attList.add(getAnnotatedSurface());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setMode(IFCLABEL value) {
		mode = value;
	}
	
	public IFCLABEL getMode() {
		return mode;
	}

	public void setParameter(IFCSIMPLEVALUE_VECTOR value) {
		parameter = value;
	}
	
	public IFCSIMPLEVALUE_VECTOR getParameter() {
		return parameter;
	}
}
