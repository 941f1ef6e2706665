/*
 * Holds four texture attributes: the S and T repeat flags, a texture type and a 2D transformation
 * operator. The constructor, setAllAttributes and getAllAttributes all use the same order, so
 * attribute lists round-trip between instances. It is the class that IFCSURFACETEXTURE_VECTOR
 * instantiates reflectively.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACETEXTURE extends SuperRoot
{


	protected BOOLEAN repeatS;
	protected BOOLEAN repeatT;
	protected IFCSURFACETEXTUREENUM textureType;
	protected IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform;


	public IFCSURFACETEXTURE()
	{
	} // default constructor


	public IFCSURFACETEXTURE(
		BOOLEAN repeatS,
		BOOLEAN repeatT,
		IFCSURFACETEXTUREENUM textureType,
		IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform)
	{
		setRepeatS(repeatS);
		setRepeatT(repeatT);
		setTextureType(textureType);
		setTextureTransform(textureTransform);
	}


	/**
	 * Index 0 is repeatS, 1 repeatT, 2 the texture type and 3 the transform. Fewer than four
	 * entries throws IndexOutOfBoundsException after the earlier setters have already run.
	 */
	public void setAllAttributes(List values)
	{
		setRepeatS((BOOLEAN) values.get(0));
		setRepeatT((BOOLEAN) values.get(1));
		setTextureType((IFCSURFACETEXTUREENUM) values.get(2));
		setTextureTransform((IFCCARTESIANTRANSFORMATIONOPERATOR2D) values.get(3));

	}

	/**
	 * Returns a new four-entry list on each call, with null for any attribute never set.
	 */
	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getRepeatS());
		values.add(getRepeatT());
		values.add(getTextureType());
		values.add(getTextureTransform());

		return values;
	}


	public void setRepeatS(BOOLEAN repeatS)
	{
		this.repeatS = repeatS;
	}


	public BOOLEAN getRepeatS()
	{
		return repeatS;
	}


	public void setRepeatT(BOOLEAN repeatT)
	{
		this.repeatT = repeatT;
	}


	public BOOLEAN getRepeatT()
	{
		return repeatT;
	}


	public void setTextureType(IFCSURFACETEXTUREENUM textureType)
	{
		this.textureType = textureType;
	}


	public IFCSURFACETEXTUREENUM getTextureType()
	{
		return textureType;
	}


	public void setTextureTransform(IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform)
	{
		this.textureTransform = textureTransform;
	}


	public IFCCARTESIANTRANSFORMATIONOPERATOR2D getTextureTransform()
	{
		return textureTransform;
	}
}
