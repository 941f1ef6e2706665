/*
 * Wraps a single IFCAXIS2PLACEMENT, the mirror placement, as a text style choice. Both list
 * methods use a one-entry list at position 0.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLEWITHMIRROR extends SuperRoot 
	implements IFCTEXTSTYLESELECT {
	//EXPLICIT attributes
	protected IFCAXIS2PLACEMENT mirrorPlacement;
	
	public IFCTEXTSTYLEWITHMIRROR() { super(); }
	
	public IFCTEXTSTYLEWITHMIRROR(
		IFCAXIS2PLACEMENT mirrorPlacement) {
		
		super();
		this. setMirrorPlacement(mirrorPlacement);
	}
	
	/**
	 * Reads only index 0, so extra entries are ignored, and an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List attList) {
		setMirrorPlacement((IFCAXIS2PLACEMENT) attList.get(0));
	}
	
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getMirrorPlacement());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setMirrorPlacement(IFCAXIS2PLACEMENT value) {
		mirrorPlacement = value;
	}
	
	public IFCAXIS2PLACEMENT getMirrorPlacement() {
		return mirrorPlacement;
	}
}
