/*
 * Holds a surface refraction style's two real values. They can be read one at a time or as a list,
 * with the refraction index at index 0 and the dispersion factor at index 1.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLEREFRACTION extends SuperRoot implements IFCSURFACESTYLEELEMENTSELECT
{


	protected IFCREAL refractionIndex;
	protected IFCREAL dispersionFactor;


	public IFCSURFACESTYLEREFRACTION()
	{
	} // default constructor


	public IFCSURFACESTYLEREFRACTION(
		IFCREAL refractionIndex,
		IFCREAL dispersionFactor)
	{
		setRefractionIndex(refractionIndex);
		setDispersionFactor(dispersionFactor);
	}


	/**
	 * Needs at least two entries. A shorter list throws IndexOutOfBoundsException and a wrongly
	 * typed entry throws ClassCastException, while null entries are stored as null.
	 */
	public void setAllAttributes(List values)
	{
		setRefractionIndex((IFCREAL) values.get(0));
		setDispersionFactor((IFCREAL) values.get(1));

	}

	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getRefractionIndex());
		values.add(getDispersionFactor());

		return values;
	}


	public void setRefractionIndex(IFCREAL refractionIndex)
	{
		this.refractionIndex = refractionIndex;
	}


	public IFCREAL getRefractionIndex()
	{
		return refractionIndex;
	}


	public void setDispersionFactor(IFCREAL dispersionFactor)
	{
		this.dispersionFactor = dispersionFactor;
	}


	public IFCREAL getDispersionFactor()
	{
		return dispersionFactor;
	}
}
