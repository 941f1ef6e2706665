/*
 * Two-dimensional offset curve that stores a basis curve, a distance and a self-intersection flag.
 * Values arrive through the constructor, the individual setters or setAllAttributes.
 * getAllAttributes returns them between inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

public class IFCOFFSETCURVE2D extends IFCCURVE
{
	public IFCOFFSETCURVE2D()
	{
	}

	public IFCOFFSETCURVE2D(IFCCURVE aBasisCurve, IFCLENGTHMEASURE aDistance, LOGICAL aSelfIntersect)
	{
		setBasisCurve(aBasisCurve);
		setDistance(aDistance);
		setSelfIntersect(aSelfIntersect);
	}

	/**
	 * Reads indices 0 to 2 as basis curve, distance and flag; a value of the wrong type fails the
	 * cast with ClassCastException.
	 */
	public void setAllAttributes(List attvalues)
	{
		setBasisCurve((IFCCURVE) (attvalues.get(0)));
		setDistance((IFCLENGTHMEASURE) (attvalues.get(1)));
		setSelfIntersect((LOGICAL) (attvalues.get(2)));
	}

	/**
	 * getDim comes first, so the basis curve sits at index 1 instead of 0, and this list cannot be
	 * fed back to setAllAttributes unchanged.
	 */
	public List getAllAttributes()
	{
		ArrayList retlist = new ArrayList();
		retlist.add(getDim());
		retlist.add(getBasisCurve());
		retlist.add(getDistance());
		retlist.add(getSelfIntersect());
		retlist.add(getLayerAssignments());
		retlist.add(getStyledByItem());
		return retlist;
	}


	protected IFCCURVE basisCurve;

	public void setBasisCurve(IFCCURVE aBasisCurve)
	{this.basisCurve = aBasisCurve;}
	public IFCCURVE getBasisCurve()
	{return this.basisCurve;
	}
	protected IFCLENGTHMEASURE distance;

	public void setDistance(IFCLENGTHMEASURE aDistance)
	{this.distance = aDistance;}
	public IFCLENGTHMEASURE getDistance()
	{return this.distance;
	}
	/**
	 * Typed as the library's LOGICAL rather than boolean, so it stays null until set.
	 */
	protected LOGICAL selfIntersect;

	public void setSelfIntersect(LOGICAL aSelfIntersect)
	{this.selfIntersect = aSelfIntersect;}
	public LOGICAL getSelfIntersect()
	{return this.selfIntersect;
	}
}
