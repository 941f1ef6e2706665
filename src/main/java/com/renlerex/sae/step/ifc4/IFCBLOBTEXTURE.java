/*
 * Holds a texture whose image travels inline, as a raster format identifier plus binary raster
 * code. These sit on top of the inherited repeat flags, mode, transform and parameters.
 * setAllAttributes reads seven values in constructor order, and getAllAttributes returns those
 * seven followed by two inherited relationship values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBLOBTEXTURE extends IFCSURFACETEXTURE  {

	protected IFCIDENTIFIER rasterFormat;		

	protected IFCBINARY rasterCode;		

	public IFCBLOBTEXTURE()
	{
		super();
	}

	public IFCBLOBTEXTURE(IFCBOOLEAN repeatS, IFCBOOLEAN repeatT, IFCIDENTIFIER mode, IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform, List<IFCIDENTIFIER> parameter, IFCIDENTIFIER rasterFormat, IFCBINARY rasterCode)
	{
		this.setRepeatS(repeatS);
		this.setRepeatT(repeatT);
		this.setMode(mode);
		this.setTextureTransform(textureTransform);
		this.setParameter(parameter);
		this.setRasterFormat(rasterFormat);
		this.setRasterCode(rasterCode);
	}

	/**
	 * Needs at least seven elements at indices 0 to 6. Extra elements, like the two that
	 * getAllAttributes appends, are ignored.
	 */
	public void setAllAttributes(List l)
	{
		this.setRepeatS((IFCBOOLEAN) l.get(0));
		this.setRepeatT((IFCBOOLEAN) l.get(1));
		this.setMode((IFCIDENTIFIER) l.get(2));
		this.setTextureTransform((IFCCARTESIANTRANSFORMATIONOPERATOR2D) l.get(3));
		this.setParameter((List) l.get(4));
		this.setRasterFormat((IFCIDENTIFIER) l.get(5));
		this.setRasterCode((IFCBINARY) l.get(6));
	}

	/**
	 * Builds a new list on each call, so adding or removing entries leaves this object's fields
	 * unchanged.
	 */
	public List getAllAttributes()
	{
		ArrayList l = new ArrayList();
		l.add(this.getRepeatS());
		l.add(this.getRepeatT());
		l.add(this.getMode());
		l.add(this.getTextureTransform());
		l.add(this.getParameter());
		l.add(this.getRasterFormat());
		l.add(this.getRasterCode());
		l.add(this.getIsMappedBy());
		l.add(this.getUsedInStyles());
		return l;
	}

	public void setRasterFormat(IFCIDENTIFIER rasterFormat)
	{
		this.rasterFormat = rasterFormat;
	}

	public IFCIDENTIFIER getRasterFormat()
	{
		return this.rasterFormat;
	}

	public void setRasterCode(IFCBINARY rasterCode)
	{
		this.rasterCode = rasterCode;
	}

	public IFCBINARY getRasterCode()
	{
		return this.rasterCode;
	}
}
