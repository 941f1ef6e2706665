/*
 * Wraps a vector of surface textures as a surface style element, exposed as a one-entry attribute
 * list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLEWITHTEXTURES extends SuperRoot implements IFCSURFACESTYLEELEMENTSELECT
{


	/**
	 * Starts as an empty vector, so the default constructor yields a non-null value. The other
	 * constructor and setTextures replace it by reference, null included.
	 */
	protected IFCSURFACETEXTURE_VECTOR textures = new IFCSURFACETEXTURE_VECTOR(); // VECTOR


	public IFCSURFACESTYLEWITHTEXTURES()
	{
	} // default constructor


	public IFCSURFACESTYLEWITHTEXTURES(
		IFCSURFACETEXTURE_VECTOR textures)
	{
		setTextures(textures);
	}


	public void setAllAttributes(List values)
	{
		setTextures((IFCSURFACETEXTURE_VECTOR) values.get(0));

	}

	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getTextures());

		return values;
	}


	public void setTextures(IFCSURFACETEXTURE_VECTOR textures)
	{
		this.textures = textures;
	}


	public IFCSURFACETEXTURE_VECTOR getTextures()
	{
		return textures;
	}
}
