/*
 * Holds a box as one corner point plus three extents along X, Y and Z. The values are filled by
 * the constructor, the setters or a four-entry list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDINGBOX extends IFCGEOMETRICREPRESENTATIONITEM
{
	protected IFCCARTESIANPOINT corner;
	protected IFCPOSITIVELENGTHMEASURE xDim;
	protected IFCPOSITIVELENGTHMEASURE yDim;
	protected IFCPOSITIVELENGTHMEASURE zDim;
	public IFCBOUNDINGBOX() {}
	public IFCBOUNDINGBOX(IFCCARTESIANPOINT aCorner, IFCPOSITIVELENGTHMEASURE aXDim, IFCPOSITIVELENGTHMEASURE aYDim, IFCPOSITIVELENGTHMEASURE aZDim)
	{
		setCorner(aCorner);
		setXDim(aXDim);
		setYDim(aYDim);
		setZDim(aZDim);
	}
	/**
	 * Reads only the four own values at indices 0 to 3 and ignores any later entries, so the
	 * seven-entry output of getAllAttributes can be passed back. Fewer than four entries throws
	 * IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List allAttributes)
	{
		setCorner((IFCCARTESIANPOINT)allAttributes.get(0));
		setXDim((IFCPOSITIVELENGTHMEASURE)allAttributes.get(1));
		setYDim((IFCPOSITIVELENGTHMEASURE)allAttributes.get(2));
		setZDim((IFCPOSITIVELENGTHMEASURE)allAttributes.get(3));
	}
	/**
	 * Returns seven entries. The corner and the X, Y, Z extents sit at 0 to 3, in the order
	 * setAllAttributes reads them, followed by dimension, layer assignments and styling at 4 to 6.
	 * Index 4 is always null here, because getDim below returns null.
	 */
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		allAttributes.add(getCorner());
		allAttributes.add(getXDim());
		allAttributes.add(getYDim());
		allAttributes.add(getZDim());
		allAttributes.add(getDim());
		allAttributes.add(getLayerAssignments());
		allAttributes.add(getStyledByItem());
		return allAttributes;
	}
	public void setCorner(IFCCARTESIANPOINT aCorner) { corner = aCorner; }
	public IFCCARTESIANPOINT getCorner() { return corner; }
	public void setXDim(IFCPOSITIVELENGTHMEASURE aXDim) { xDim = aXDim; }
	public IFCPOSITIVELENGTHMEASURE getXDim() { return xDim; }
	public void setYDim(IFCPOSITIVELENGTHMEASURE aYDim) { yDim = aYDim; }
	public IFCPOSITIVELENGTHMEASURE getYDim() { return yDim; }
	public void setZDim(IFCPOSITIVELENGTHMEASURE aZDim) { zDim = aZDim; }
	public IFCPOSITIVELENGTHMEASURE getZDim() { return zDim; }
	public IFCDIMENSIONCOUNT getDim() { return null; }
}
