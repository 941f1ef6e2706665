/*
 * Holds one RGB surface colour as a surface style element. Subclasses such as the rendering style
 * add their attributes after it, which keeps the colour at list index 0.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLESHADING extends SuperRoot implements IFCSURFACESTYLEELEMENTSELECT
{


	protected IFCCOLOURRGB surfaceColour;


	public IFCSURFACESTYLESHADING()
	{
	} // default constructor


	public IFCSURFACESTYLESHADING(
		IFCCOLOURRGB surfaceColour)
	{
		setSurfaceColour(surfaceColour);
	}


	/**
	 * Reads only index 0. Extra entries are ignored, and an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List values)
	{
		setSurfaceColour((IFCCOLOURRGB) values.get(0));

	}

	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getSurfaceColour());

		return values;
	}


	public void setSurfaceColour(IFCCOLOURRGB surfaceColour)
	{
		this.surfaceColour = surfaceColour;
	}


	public IFCCOLOURRGB getSurfaceColour()
	{
		return surfaceColour;
	}
}
