/*
 * Groups three text style parts, character appearance, text style and font, under a label, and can
 * stand wherever IFCPRESENTATIONSTYLESELECT is expected. The name goes through the inherited
 * setName, and the other three parts are held here. The two list methods map the fields to list
 * positions 0 to 3 and back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLE extends IFCPRESENTATIONSTYLE 
	implements IFCPRESENTATIONSTYLESELECT {
	//EXPLICIT attributes
	protected IFCCHARACTERSTYLESELECT textCharacterAppearance;
	protected IFCTEXTSTYLESELECT textStyle;
	protected IFCTEXTFONTSELECT textFontStyle;
	
	public IFCTEXTSTYLE() { super(); }
	
	public IFCTEXTSTYLE(
		IFCLABEL name,
		IFCCHARACTERSTYLESELECT textCharacterAppearance,
		IFCTEXTSTYLESELECT textStyle,
		IFCTEXTFONTSELECT textFontStyle) {
		
		super();
		this. setName(name);
		this. setTextCharacterAppearance(textCharacterAppearance);
		this. setTextStyle(textStyle);
		this. setTextFontStyle(textFontStyle);
	}
	
	/**
	 * The index order matches getAllAttributes, so a list it returns can be passed back in. Fewer
	 * than four elements throws IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List attList) {
		setName((IFCLABEL) attList.get(0));
		setTextCharacterAppearance((IFCCHARACTERSTYLESELECT) attList.get(1));
		setTextStyle((IFCTEXTSTYLESELECT) attList.get(2));
		setTextFontStyle((IFCTEXTFONTSELECT) attList.get(3));
	}
	
	/**
	 * Builds a new list on each call, so adding or removing entries leaves the fields untouched.
	 */
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getName());
		attList.add(getTextCharacterAppearance());
		attList.add(getTextStyle());
		attList.add(getTextFontStyle());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setTextCharacterAppearance(IFCCHARACTERSTYLESELECT value) {
		textCharacterAppearance = value;
	}
	
	public IFCCHARACTERSTYLESELECT getTextCharacterAppearance() {
		return textCharacterAppearance;
	}

	public void setTextStyle(IFCTEXTSTYLESELECT value) {
		textStyle = value;
	}
	
	public IFCTEXTSTYLESELECT getTextStyle() {
		return textStyle;
	}

	public void setTextFontStyle(IFCTEXTFONTSELECT value) {
		textFontStyle = value;
	}
	
	public IFCTEXTFONTSELECT getTextFontStyle() {
		return textFontStyle;
	}
}
