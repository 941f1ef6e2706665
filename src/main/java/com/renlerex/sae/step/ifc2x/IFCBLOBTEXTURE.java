/*
 * Models a texture held as raster data, adding a raster format identifier and a raster code flag
 * to the four surface texture attributes set through inherited setters. The constructor,
 * setAllAttributes and getAllAttributes all use the same six-slot order, so a list from
 * getAllAttributes can be passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCBLOBTEXTURE extends IFCSURFACETEXTURE {

	protected IFCIDENTIFIER rasterFormat;
	protected BOOLEAN rasterCode;

	public IFCBLOBTEXTURE() {
	}

	public IFCBLOBTEXTURE(BOOLEAN repeatS,BOOLEAN repeatT,IFCSURFACETEXTUREENUM textureType,IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform,IFCIDENTIFIER rasterFormat,BOOLEAN rasterCode) {
		setRepeatS(repeatS);
		setRepeatT(repeatT);
		setTextureType(textureType);
		setTextureTransform(textureTransform);
		setRasterFormat(rasterFormat);
		setRasterCode(rasterCode);
	}

	/**
	 * A list shorter than six throws IndexOutOfBoundsException; a wrongly typed element throws
	 * ClassCastException, leaving the slots before it already applied.
	 */
	public void setAllAttributes(List list) {
			setRepeatS((BOOLEAN)list.get(0));
			setRepeatT((BOOLEAN)list.get(1));
			setTextureType((IFCSURFACETEXTUREENUM)list.get(2));
			setTextureTransform((IFCCARTESIANTRANSFORMATIONOPERATOR2D)list.get(3));
			setRasterFormat((IFCIDENTIFIER)list.get(4));
			setRasterCode((BOOLEAN)list.get(5));
	}

	public List getAllAttributes() {
		ArrayList list = new ArrayList();
		list.add(getRepeatS());
		list.add(getRepeatT());
		list.add(getTextureType());
		list.add(getTextureTransform());
		list.add(getRasterFormat());
		list.add(getRasterCode());
		return list;
	}

	public void setRasterFormat(IFCIDENTIFIER rasterFormat) {
		this.rasterFormat = rasterFormat;
	}
	public IFCIDENTIFIER getRasterFormat() {
		return rasterFormat;
	}
	public void setRasterCode(BOOLEAN rasterCode) {
		this.rasterCode = rasterCode;
	}
	public BOOLEAN getRasterCode() {
		return rasterCode;
	}
}
