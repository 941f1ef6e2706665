/*
 * Combines a name, a curve font and a scaling factor, and fits wherever
 * IFCCURVEFONTORSCALEDCURVEFONTSELECT is expected. The constructor, setAllAttributes and
 * getAllAttributes share the order name, font, scaling, so a list from getAllAttributes can be
 * passed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCURVESTYLEFONTANDSCALING
	extends SuperRoot
	implements IFCCURVEFONTORSCALEDCURVEFONTSELECT
{
	protected IFCLABEL name; //IFC Type: IFCLABEL
	/**
	 * Typed as IFCCURVESTYLEFONTSELECT, which extends IFCCURVEFONTORSCALEDCURVEFONTSELECT. An
	 * IFCCURVESTYLEFONT fits here, but an IFCCURVESTYLEFONTANDSCALING does not.
	 */
	protected IFCCURVESTYLEFONTSELECT curveFont; //IFC Type: IFCCURVESTYLEFONTSELECT
	protected IFCPOSITIVERATIOMEASURE curveFontScaling; //IFC Type: IFCPOSITIVERATIOMEASURE

	public IFCCURVESTYLEFONTANDSCALING()
	{
	}

	public IFCCURVESTYLEFONTANDSCALING(IFCLABEL name, IFCCURVESTYLEFONTSELECT curveFont, IFCPOSITIVERATIOMEASURE curveFontScaling)
	{
		this.setName(name);
		this.setCurveFont(curveFont);
		this.setCurveFontScaling(curveFontScaling);
	}

	/**
	 * Needs at least three entries. A missing index throws IndexOutOfBoundsException, and a wrong
	 * type throws ClassCastException.
	 */
	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setName((IFCLABEL)attributeList.get(0));
		this.setCurveFont((IFCCURVESTYLEFONTSELECT)attributeList.get(1));
		this.setCurveFontScaling((IFCPOSITIVERATIOMEASURE)attributeList.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getName());
		attributeList.add(this.getCurveFont());
		attributeList.add(this.getCurveFontScaling());

		return attributeList;
	}

	public void setName(IFCLABEL name)
	{
		this.name=name;
	}

	public IFCLABEL getName()
	{
		return this.name;
	}

	public void setCurveFont(IFCCURVESTYLEFONTSELECT curveFont)
	{
		this.curveFont=curveFont;
	}

	public IFCCURVESTYLEFONTSELECT getCurveFont()
	{
		return this.curveFont;
	}

	public void setCurveFontScaling(IFCPOSITIVERATIOMEASURE curveFontScaling)
	{
		this.curveFontScaling=curveFontScaling;
	}

	public IFCPOSITIVERATIOMEASURE getCurveFontScaling()
	{
		return this.curveFontScaling;
	}
}
