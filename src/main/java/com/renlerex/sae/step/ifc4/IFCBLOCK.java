/*
 * Holds a box solid defined by a 3D placement and three positive lengths along its x, y and z
 * directions. The full constructor and setAllAttributes assign the placement and then the three
 * lengths. getAllAttributes reports these together with the inherited dimension and relationship
 * values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBLOCK extends IFCCSGPRIMITIVE3D  {

	protected IFCPOSITIVELENGTHMEASURE xLength;		

	protected IFCPOSITIVELENGTHMEASURE yLength;		

	protected IFCPOSITIVELENGTHMEASURE zLength;		

	public IFCBLOCK()
	{
		super();
	}

	public IFCBLOCK(IFCAXIS2PLACEMENT3D position, IFCPOSITIVELENGTHMEASURE xLength, IFCPOSITIVELENGTHMEASURE yLength, IFCPOSITIVELENGTHMEASURE zLength)
	{
		this.setPosition(position);
		this.setXLength(xLength);
		this.setYLength(yLength);
		this.setZLength(zLength);
	}

	/**
	 * Reads the placement from index 0 and the x, y and z lengths from indices 1 to 3.
	 */
	public void setAllAttributes(List l)
	{
		this.setPosition((IFCAXIS2PLACEMENT3D) l.get(0));
		this.setXLength((IFCPOSITIVELENGTHMEASURE) l.get(1));
		this.setYLength((IFCPOSITIVELENGTHMEASURE) l.get(2));
		this.setZLength((IFCPOSITIVELENGTHMEASURE) l.get(3));
	}

	/**
	 * The dimension value sits at index 1 here, so the lengths appear at indices 2 to 4 rather
	 * than at the indices setAllAttributes reads.
	 */
	public List getAllAttributes()
	{
		ArrayList l = new ArrayList();
		l.add(this.getPosition());
		l.add(this.getDim());
		l.add(this.getXLength());
		l.add(this.getYLength());
		l.add(this.getZLength());
		l.add(this.getLayerAssignment());
		l.add(this.getStyledByItem());
		return l;
	}

	public void setXLength(IFCPOSITIVELENGTHMEASURE xLength)
	{
		this.xLength = xLength;
	}

	public IFCPOSITIVELENGTHMEASURE getXLength()
	{
		return this.xLength;
	}

	public void setYLength(IFCPOSITIVELENGTHMEASURE yLength)
	{
		this.yLength = yLength;
	}

	public IFCPOSITIVELENGTHMEASURE getYLength()
	{
		return this.yLength;
	}

	public void setZLength(IFCPOSITIVELENGTHMEASURE zLength)
	{
		this.zLength = zLength;
	}

	public IFCPOSITIVELENGTHMEASURE getZLength()
	{
		return this.zLength;
	}
}
