/*
 * Three-dimensional offset curve: the same basis curve, distance and self-intersection flag as the
 * 2D form, plus a reference direction. The four-argument constructor, setAllAttributes and the
 * individual setters all fill the same four fields. getAllAttributes reports them with an
 * inherited dimension value first and two inherited values last.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

public class IFCOFFSETCURVE3D extends IFCCURVE
{
	public IFCOFFSETCURVE3D()
	{
	}

	public IFCOFFSETCURVE3D(IFCCURVE aBasisCurve, IFCLENGTHMEASURE aDistance, LOGICAL aSelfIntersect, IFCDIRECTION aRefDirection)
	{
		setBasisCurve(aBasisCurve);
		setDistance(aDistance);
		setSelfIntersect(aSelfIntersect);
		setRefDirection(aRefDirection);
	}

	/**
	 * Indices 0 to 3 map to basis curve, distance, flag and reference direction; the list needs at
	 * least four entries.
	 */
	public void setAllAttributes(List attvalues)
	{
		setBasisCurve((IFCCURVE) (attvalues.get(0)));
		setDistance((IFCLENGTHMEASURE) (attvalues.get(1)));
		setSelfIntersect((LOGICAL) (attvalues.get(2)));
		setRefDirection((IFCDIRECTION) (attvalues.get(3)));
	}

	/**
	 * Seven entries: dimension at 0, the four fields at 1 to 4, and layer assignments and
	 * styled-by item at 5 and 6. Because everything is shifted by one, this list does not line up
	 * with setAllAttributes.
	 */
	public List getAllAttributes()
	{
		ArrayList retlist = new ArrayList();
		retlist.add(getDim());
		retlist.add(getBasisCurve());
		retlist.add(getDistance());
		retlist.add(getSelfIntersect());
		retlist.add(getRefDirection());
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
	protected LOGICAL selfIntersect;

	public void setSelfIntersect(LOGICAL aSelfIntersect)
	{this.selfIntersect = aSelfIntersect;}
	public LOGICAL getSelfIntersect()
	{return this.selfIntersect;
	}
	/**
	 * Only the 3D form has this field; it stays null unless the constructor or setter supplies it.
	 */
	protected IFCDIRECTION refDirection;

	public void setRefDirection(IFCDIRECTION aRefDirection)
	{this.refDirection = aRefDirection;}
	public IFCDIRECTION getRefDirection()
	{return this.refDirection;
	}
}
