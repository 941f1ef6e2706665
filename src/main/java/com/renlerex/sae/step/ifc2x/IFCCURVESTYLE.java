/*
 * Stores a curve font, a width and a colour alongside the name inherited from
 * IFCPRESENTATIONSTYLE, and fits wherever IFCPRESENTATIONSTYLESELECT is expected. getAllAttributes
 * and setAllAttributes use the same four positions, so a round trip through them restores all four
 * values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCURVESTYLE
	extends IFCPRESENTATIONSTYLE
	implements IFCPRESENTATIONSTYLESELECT
{
	/**
	 * Typed as the select interface, so it can hold an IFCCURVESTYLEFONTANDSCALING or, through
	 * IFCCURVESTYLEFONTSELECT, an IFCCURVESTYLEFONT.
	 */
	protected IFCCURVEFONTORSCALEDCURVEFONTSELECT curveFont; //IFC Type: IFCCURVEFONTORSCALEDCURVEFONTSELECT
	protected IFCSIZESELECT curveWidth; //IFC Type: IFCSIZESELECT
	protected IFCCOLOUR curveColour; //IFC Type: IFCCOLOUR

	public IFCCURVESTYLE()
	{
	}

	/**
	 * Assigns the name first, matching index 0 of the attribute list.
	 */
	public IFCCURVESTYLE(IFCLABEL name, IFCCURVEFONTORSCALEDCURVEFONTSELECT curveFont, IFCSIZESELECT curveWidth, IFCCOLOUR curveColour)
	{
		this.setName(name);
		this.setCurveFont(curveFont);
		this.setCurveWidth(curveWidth);
		this.setCurveColour(curveColour);
	}

	/**
	 * Index 0 goes to the inherited setName; a list shorter than four throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setName((IFCLABEL)attributeList.get(0));
		this.setCurveFont((IFCCURVEFONTORSCALEDCURVEFONTSELECT)attributeList.get(1));
		this.setCurveWidth((IFCSIZESELECT)attributeList.get(2));
		this.setCurveColour((IFCCOLOUR)attributeList.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getName());
		attributeList.add(this.getCurveFont());
		attributeList.add(this.getCurveWidth());
		attributeList.add(this.getCurveColour());

		return attributeList;
	}

	public void setCurveFont(IFCCURVEFONTORSCALEDCURVEFONTSELECT curveFont)
	{
		this.curveFont=curveFont;
	}

	public IFCCURVEFONTORSCALEDCURVEFONTSELECT getCurveFont()
	{
		return this.curveFont;
	}

	public void setCurveWidth(IFCSIZESELECT curveWidth)
	{
		this.curveWidth=curveWidth;
	}

	public IFCSIZESELECT getCurveWidth()
	{
		return this.curveWidth;
	}

	public void setCurveColour(IFCCOLOUR curveColour)
	{
		this.curveColour=curveColour;
	}

	public IFCCOLOUR getCurveColour()
	{
		return this.curveColour;
	}
}
