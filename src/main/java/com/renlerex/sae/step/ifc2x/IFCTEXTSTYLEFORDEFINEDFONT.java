/*
 * Pairs a text colour with a background colour and can fill the character appearance slot of
 * IFCTEXTSTYLE, which takes IFCCHARACTERSTYLESELECT. Both fields share the IFCCOLOUR type, so the
 * list methods tell them apart only by position: 0 is the colour and 1 is the background.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLEFORDEFINEDFONT extends SuperRoot 
	implements IFCCHARACTERSTYLESELECT {
	//EXPLICIT attributes
	protected IFCCOLOUR colour;
	protected IFCCOLOUR backgroundColour;
	
	public IFCTEXTSTYLEFORDEFINEDFONT() { super(); }
	
	public IFCTEXTSTYLEFORDEFINEDFONT(
		IFCCOLOUR colour,
		IFCCOLOUR backgroundColour) {
		
		super();
		this. setColour(colour);
		this. setBackgroundColour(backgroundColour);
	}
	
	/**
	 * The casts do not catch the two entries being swapped; a swapped list stores the foreground
	 * and background the other way round.
	 */
	public void setAllAttributes(List attList) {
		setColour((IFCCOLOUR) attList.get(0));
		setBackgroundColour((IFCCOLOUR) attList.get(1));
	}
	
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getColour());
		attList.add(getBackgroundColour());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setColour(IFCCOLOUR value) {
		colour = value;
	}
	
	public IFCCOLOUR getColour() {
		return colour;
	}

	public void setBackgroundColour(IFCCOLOUR value) {
		backgroundColour = value;
	}
	
	public IFCCOLOUR getBackgroundColour() {
		return backgroundColour;
	}
}
