/*
 * Keeps one 3D placement and can be passed wherever an IFCBOOLEANOPERAND or an IFCCSGSELECT is
 * expected, such as the tree root of an IFCCSGSOLID.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCSGPRIMITIVE3D extends IFCGEOMETRICREPRESENTATIONITEM implements IFCBOOLEANOPERAND, IFCCSGSELECT
{
	protected IFCAXIS2PLACEMENT3D position;

	public IFCCSGPRIMITIVE3D()
	{
	}

	public IFCCSGPRIMITIVE3D(IFCAXIS2PLACEMENT3D position)
	{
		setPosition(position);
	}

	@Override
	public void setAllAttributes(List arguments)
	{
		setPosition((IFCAXIS2PLACEMENT3D) arguments.get(0));
	}

	@Override
	public List getAllAttributes()
	{
		ArrayList attrs = new ArrayList();
		attrs.add(getPosition());
		attrs.add(getDim());
		attrs.add(getLayerAssignments());
		attrs.add(getStyledByItem());
		return attrs;
	}

	public void setPosition(IFCAXIS2PLACEMENT3D position)
	{
		this.position = position;
	}

	public IFCAXIS2PLACEMENT3D getPosition()
	{
		return position;
	}

	/**
	 * Returns null, so slot 1 of getAllAttributes is null for every instance whose class does not
	 * override this method.
	 */
	public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}
}
