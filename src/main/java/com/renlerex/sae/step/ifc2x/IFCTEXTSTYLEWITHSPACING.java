/*
 * Wraps one character spacing value as a text style choice through IFCTEXTSTYLESELECT. Its list
 * form is a single entry at position 0.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLEWITHSPACING extends SuperRoot 
	implements IFCTEXTSTYLESELECT {
	//EXPLICIT attributes
	protected IFCCHARACTERSPACINGSELECT characterSpacing;
	
	public IFCTEXTSTYLEWITHSPACING() { super(); }
	
	public IFCTEXTSTYLEWITHSPACING(
		IFCCHARACTERSPACINGSELECT characterSpacing) {
		
		super();
		this. setCharacterSpacing(characterSpacing);
	}
	
	/**
	 * The entry must implement IFCCHARACTERSPACINGSELECT, or the cast throws ClassCastException. A
	 * null entry is accepted and clears the field.
	 */
	public void setAllAttributes(List attList) {
		setCharacterSpacing((IFCCHARACTERSPACINGSELECT) attList.get(0));
	}
	
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getCharacterSpacing());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setCharacterSpacing(IFCCHARACTERSPACINGSELECT value) {
		characterSpacing = value;
	}
	
	public IFCCHARACTERSPACINGSELECT getCharacterSpacing() {
		return characterSpacing;
	}
}
