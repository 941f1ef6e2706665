/*
 * Holds text layout settings: indent, alignment, decoration, letter and word spacing,
 * transformation and line height. It can fill the text style slot of IFCTEXTSTYLE through
 * IFCTEXTSTYLESELECT. The constructor and both list methods use one order, so list positions 0 to
 * 6 match the constructor's parameters.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLETEXTMODEL extends SuperRoot 
	implements IFCTEXTSTYLESELECT {
	//EXPLICIT attributes
	protected IFCSIZESELECT textIndent;
	protected IFCTEXTALIGNMENT textAlign;
	protected IFCTEXTDECORATION textDecoration;
	protected IFCSIZESELECT letterSpacing;
	protected IFCSIZESELECT wordSpacing;
	protected IFCTEXTTRANSFORMATION textTransform;
	protected IFCSIZESELECT lineHeight;
	
	public IFCTEXTSTYLETEXTMODEL() { super(); }
	
	public IFCTEXTSTYLETEXTMODEL(
		IFCSIZESELECT textIndent,
		IFCTEXTALIGNMENT textAlign,
		IFCTEXTDECORATION textDecoration,
		IFCSIZESELECT letterSpacing,
		IFCSIZESELECT wordSpacing,
		IFCTEXTTRANSFORMATION textTransform,
		IFCSIZESELECT lineHeight) {
		
		super();
		this. setTextIndent(textIndent);
		this. setTextAlign(textAlign);
		this. setTextDecoration(textDecoration);
		this. setLetterSpacing(letterSpacing);
		this. setWordSpacing(wordSpacing);
		this. setTextTransform(textTransform);
		this. setLineHeight(lineHeight);
	}
	
	/**
	 * Four entries share IFCSIZESELECT: indent at 0, letter spacing at 3, word spacing at 4 and
	 * line height at 6. The casts cannot tell them apart, so a list with letter and word spacing
	 * swapped is accepted and stores each value in the other's field.
	 */
	public void setAllAttributes(List attList) {
		setTextIndent((IFCSIZESELECT) attList.get(0));
		setTextAlign((IFCTEXTALIGNMENT) attList.get(1));
		setTextDecoration((IFCTEXTDECORATION) attList.get(2));
		setLetterSpacing((IFCSIZESELECT) attList.get(3));
		setWordSpacing((IFCSIZESELECT) attList.get(4));
		setTextTransform((IFCTEXTTRANSFORMATION) attList.get(5));
		setLineHeight((IFCSIZESELECT) attList.get(6));
	}
	
	/**
	 * Returns a new seven-entry list in the same order, so feeding it to setAllAttributes restores
	 * the same values.
	 */
	public List getAllAttributes() {
		List attList = new ArrayList();
		attList.add(getTextIndent());
		attList.add(getTextAlign());
		attList.add(getTextDecoration());
		attList.add(getLetterSpacing());
		attList.add(getWordSpacing());
		attList.add(getTextTransform());
		attList.add(getLineHeight());
		return attList;
	}
	
	//EXPLICIT attribute methods
	public void setTextIndent(IFCSIZESELECT value) {
		textIndent = value;
	}
	
	public IFCSIZESELECT getTextIndent() {
		return textIndent;
	}

	public void setTextAlign(IFCTEXTALIGNMENT value) {
		textAlign = value;
	}
	
	public IFCTEXTALIGNMENT getTextAlign() {
		return textAlign;
	}

	public void setTextDecoration(IFCTEXTDECORATION value) {
		textDecoration = value;
	}
	
	public IFCTEXTDECORATION getTextDecoration() {
		return textDecoration;
	}

	public void setLetterSpacing(IFCSIZESELECT value) {
		letterSpacing = value;
	}
	
	public IFCSIZESELECT getLetterSpacing() {
		return letterSpacing;
	}

	public void setWordSpacing(IFCSIZESELECT value) {
		wordSpacing = value;
	}
	
	public IFCSIZESELECT getWordSpacing() {
		return wordSpacing;
	}

	public void setTextTransform(IFCTEXTTRANSFORMATION value) {
		textTransform = value;
	}
	
	public IFCTEXTTRANSFORMATION getTextTransform() {
		return textTransform;
	}

	public void setLineHeight(IFCSIZESELECT value) {
		lineHeight = value;
	}
	
	public IFCSIZESELECT getLineHeight() {
		return lineHeight;
	}
}
