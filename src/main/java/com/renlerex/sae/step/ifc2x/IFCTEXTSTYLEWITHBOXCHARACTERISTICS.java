/*
 * Holds box height and width, slant and rotate angles, and a character spacing size, and can fill
 * a text style slot through IFCTEXTSTYLESELECT. The constructor and both list methods share one
 * order, positions 0 to 4.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLEWITHBOXCHARACTERISTICS extends SuperRoot 
	implements IFCTEXTSTYLESELECT {
	//EXPLICIT attributes
	protected IFCPOSITIVELENGTHMEASURE boxHeight;
	protected IFCPOSITIVELENGTHMEASURE boxWidth;
	protected IFCPLANEANGLEMEASURE boxSlantAngle;
	protected IFCPLANEANGLEMEASURE boxRotateAngle;
	protected IFCSIZESELECT characterSpacing;
	
	public IFCTEXTSTYLEWITHBOXCHARACTERISTICS() { super(); }
	
	public IFCTEXTSTYLEWITHBOXCHARACTERISTICS(
		IFCPOSITIVELENGTHMEASURE boxHeight,
		IFCPOSITIVELENGTHMEASURE boxWidth,
		IFCPLANEANGLEMEASURE boxSlantAngle,
		IFCPLANEANGLEMEASURE boxRotateAngle,
		IFCSIZESELECT characterSpacing) {
		
		super();
		this. setBoxHeight(boxHeight);
		this. setBoxWidth(boxWidth);
		this. setBoxSlantAngle(boxSlantAngle);
		this. setBoxRotateAngle(boxRotateAngle);
		this. setCharacterSpacing(characterSpacing);
	}
	
	/**
	 * Height and width at 0 and 1 share one type, as do slant and rotate at 2 and 3, so a swap
	 * within either pair passes the casts unnoticed. Only a wrong type, or fewer than five
	 * entries, throws.
	 */
	public void setAllAttributes(List attList) {
		setBoxHeight((IFCPOSITIVELENGTHMEASURE) attList.get(0));
		setBoxWidth((IFCPOSITIVELENGTHMEASURE) attList.get(1));
		setBoxSlantAngle((IFCPLANEANGLEMEASURE) attList.get(2));
		setBoxRotateAngle((IFCPLANEANGLEMEASURE) attList.get(3));
		setCharacterSpacing((IFCSIZESELECT) attList.get(4));
	}
	
	/**
	 * Returns a new five-entry list in the same order, so it can be passed straight back to
	 * setAllAttributes.
	 */
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getBoxHeight());
		attList.add(getBoxWidth());
		attList.add(getBoxSlantAngle());
		attList.add(getBoxRotateAngle());
		attList.add(getCharacterSpacing());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setBoxHeight(IFCPOSITIVELENGTHMEASURE value) {
		boxHeight = value;
	}
	
	public IFCPOSITIVELENGTHMEASURE getBoxHeight() {
		return boxHeight;
	}

	public void setBoxWidth(IFCPOSITIVELENGTHMEASURE value) {
		boxWidth = value;
	}
	
	public IFCPOSITIVELENGTHMEASURE getBoxWidth() {
		return boxWidth;
	}

	public void setBoxSlantAngle(IFCPLANEANGLEMEASURE value) {
		boxSlantAngle = value;
	}
	
	public IFCPLANEANGLEMEASURE getBoxSlantAngle() {
		return boxSlantAngle;
	}

	public void setBoxRotateAngle(IFCPLANEANGLEMEASURE value) {
		boxRotateAngle = value;
	}
	
	public IFCPLANEANGLEMEASURE getBoxRotateAngle() {
		return boxRotateAngle;
	}

	public void setCharacterSpacing(IFCSIZESELECT value) {
		characterSpacing = value;
	}
	
	public IFCSIZESELECT getCharacterSpacing() {
		return characterSpacing;
	}
}
