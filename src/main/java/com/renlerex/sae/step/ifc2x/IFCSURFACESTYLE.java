/*
 * Presentation style holding a name, a side and a vector of style elements. They are filled
 * through the constructor or setAllAttributes and read back by getAllAttributes in the same three
 * positions.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLE extends IFCPRESENTATIONSTYLE implements IFCPRESENTATIONSTYLESELECT
{
	protected IFCSURFACESIDE side;
	/**
	 * Starts as an empty vector, so a default-constructed style returns a non-null vector until
	 * setStyles replaces it, possibly with null.
	 */
	protected IFCSURFACESTYLEELEMENTSELECT_VECTOR styles = new IFCSURFACESTYLEELEMENTSELECT_VECTOR();

	public IFCSURFACESTYLE()
	{

	}

	public IFCSURFACESTYLE(IFCLABEL aName,
	                       IFCSURFACESIDE aSide,
	                       IFCSURFACESTYLEELEMENTSELECT_VECTOR aStyles)
	{
		setName(aName);
		setSide(aSide);
		setStyles(aStyles);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Position 0 goes to the inherited name setter, 1 to the side and 2 to the element vector.
		setName((IFCLABEL) aAttributeList.get(0));
		setSide((IFCSURFACESIDE) aAttributeList.get(1));
		setStyles((IFCSURFACESTYLEELEMENTSELECT_VECTOR) aAttributeList.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		// Uses the same order setAllAttributes reads, so this list can be passed back to it
		// unchanged.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getName());
		theAttributeList.add(getSide());
		theAttributeList.add(getStyles());
		return theAttributeList;
	}

	public void setSide(IFCSURFACESIDE aSide)
	{
		side = aSide;
	}

	public IFCSURFACESIDE getSide()
	{
		return side;
	}

	public void setStyles(IFCSURFACESTYLEELEMENTSELECT_VECTOR aStyles)
	{
		styles = aStyles;
	}

	public IFCSURFACESTYLEELEMENTSELECT_VECTOR getStyles()
	{
		return styles;
	}
}
