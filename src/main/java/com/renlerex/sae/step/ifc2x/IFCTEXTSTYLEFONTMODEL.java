/*
 * Describes a font by family, style, variant, weight and size, under a name set through the
 * inherited setName. Both setAllAttributes and getAllAttributes map the fields to list positions 0
 * to 5 in constructor order. fontFamily starts as an empty vector, so a default-constructed
 * instance returns an empty family list rather than null until setFontFamily replaces it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLEFONTMODEL extends IFCPREDEFINEDTEXTFONT {
	//EXPLICIT attributes
	protected IFCTEXTFONTNAME_VECTOR fontFamily = new IFCTEXTFONTNAME_VECTOR();
	protected IFCFONTSTYLE fontStyle;
	protected IFCFONTVARIANT fontVariant;
	protected IFCFONTWEIGHT fontWeight;
	protected IFCSIZESELECT fontSize;
	
	public IFCTEXTSTYLEFONTMODEL() { super(); }
	
	public IFCTEXTSTYLEFONTMODEL(
		IFCLABEL name,
		IFCTEXTFONTNAME_VECTOR fontFamily,
		IFCFONTSTYLE fontStyle,
		IFCFONTVARIANT fontVariant,
		IFCFONTWEIGHT fontWeight,
		IFCSIZESELECT fontSize) {
		
		super();
		this. setName(name);
		this. setFontFamily(fontFamily);
		this. setFontStyle(fontStyle);
		this. setFontVariant(fontVariant);
		this. setFontWeight(fontWeight);
		this. setFontSize(fontSize);
	}
	
	/**
	 * Position 1 must hold an IFCTEXTFONTNAME_VECTOR; a single name there throws
	 * ClassCastException. A null at position 1 replaces the empty default vector with null.
	 */
	public void setAllAttributes(List attList) {
		setName((IFCLABEL) attList.get(0));
		setFontFamily((IFCTEXTFONTNAME_VECTOR) attList.get(1));
		setFontStyle((IFCFONTSTYLE) attList.get(2));
		setFontVariant((IFCFONTVARIANT) attList.get(3));
		setFontWeight((IFCFONTWEIGHT) attList.get(4));
		setFontSize((IFCSIZESELECT) attList.get(5));
	}
	
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getName());
		attList.add(getFontFamily());
		attList.add(getFontStyle());
		attList.add(getFontVariant());
		attList.add(getFontWeight());
		attList.add(getFontSize());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setFontFamily(IFCTEXTFONTNAME_VECTOR value) {
		fontFamily = value;
	}
	
	public IFCTEXTFONTNAME_VECTOR getFontFamily() {
		return fontFamily;
	}

	public void setFontStyle(IFCFONTSTYLE value) {
		fontStyle = value;
	}
	
	public IFCFONTSTYLE getFontStyle() {
		return fontStyle;
	}

	public void setFontVariant(IFCFONTVARIANT value) {
		fontVariant = value;
	}
	
	public IFCFONTVARIANT getFontVariant() {
		return fontVariant;
	}

	public void setFontWeight(IFCFONTWEIGHT value) {
		fontWeight = value;
	}
	
	public IFCFONTWEIGHT getFontWeight() {
		return fontWeight;
	}

	public void setFontSize(IFCSIZESELECT value) {
		fontSize = value;
	}
	
	public IFCSIZESELECT getFontSize() {
		return fontSize;
	}
}
