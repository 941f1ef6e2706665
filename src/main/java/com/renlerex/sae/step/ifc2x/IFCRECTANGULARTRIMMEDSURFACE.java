/*
 * Describes a surface cut from a basis surface by two parameter values in each of the u and v
 * directions, with one sense flag per direction. The constructor, setAllAttributes and
 * getAllAttributes share the same seven-value order for the explicit attributes. A list from
 * getAllAttributes can therefore be passed back, and its extra entries are ignored.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGULARTRIMMEDSURFACE extends IFCBOUNDEDSURFACE {

	protected IFCSURFACE basisSurface;

	/**
	 * u1 and u2 bound the trimmed range in u, and v1 and v2 bound it in v. Each pair is stored
	 * exactly as given, in whatever order it arrives.
	 */
	protected IFCPARAMETERVALUE u1;

	protected IFCPARAMETERVALUE v1;

	protected IFCPARAMETERVALUE u2;

	protected IFCPARAMETERVALUE v2;

	protected BOOLEAN usense;

	protected BOOLEAN vsense;

	public IFCRECTANGULARTRIMMEDSURFACE() {
	}

	public IFCRECTANGULARTRIMMEDSURFACE(IFCSURFACE aBasisSurface, IFCPARAMETERVALUE aU1, IFCPARAMETERVALUE aV1,
			IFCPARAMETERVALUE aU2, IFCPARAMETERVALUE aV2, BOOLEAN aUsense, BOOLEAN aVsense) {
		setBasisSurface(aBasisSurface);
		setU1(aU1);
		setV1(aV1);
		setU2(aU2);
		setV2(aV2);
		setUsense(aUsense);
		setVsense(aVsense);
	}

	/**
	 * Reads positions 0 to 6 through the setters below. A shorter list throws
	 * IndexOutOfBoundsException once the earlier values are already stored, and a mistyped element
	 * throws ClassCastException.
	 */
	public void setAllAttributes(List list) {
		setBasisSurface((IFCSURFACE) list.get(0));
		setU1((IFCPARAMETERVALUE) list.get(1));
		setV1((IFCPARAMETERVALUE) list.get(2));
		setU2((IFCPARAMETERVALUE) list.get(3));
		setV2((IFCPARAMETERVALUE) list.get(4));
		setUsense((BOOLEAN) list.get(5));
		setVsense((BOOLEAN) list.get(6));
	}

	/**
	 * Returns ten entries: the seven explicit values, then the result of getDim at index 7, then
	 * layer assignments and styled-by items.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getBasisSurface());
		list.add(getU1());
		list.add(getV1());
		list.add(getU2());
		list.add(getV2());
		list.add(getUsense());
		list.add(getVsense());
		list.add(getDim());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		return list;
	}

	public void setBasisSurface(IFCSURFACE aBasisSurface) {
		basisSurface = aBasisSurface;
	}

	public IFCSURFACE getBasisSurface() {
		return basisSurface;
	}

	public void setU1(IFCPARAMETERVALUE aU1) {
		u1 = aU1;
	}

	public IFCPARAMETERVALUE getU1() {
		return u1;
	}

	public void setV1(IFCPARAMETERVALUE aV1) {
		v1 = aV1;
	}

	public IFCPARAMETERVALUE getV1() {
		return v1;
	}

	public void setU2(IFCPARAMETERVALUE aU2) {
		u2 = aU2;
	}

	public IFCPARAMETERVALUE getU2() {
		return u2;
	}

	public void setV2(IFCPARAMETERVALUE aV2) {
		v2 = aV2;
	}

	public IFCPARAMETERVALUE getV2() {
		return v2;
	}

	public void setUsense(BOOLEAN aUsense) {
		usense = aUsense;
	}

	public BOOLEAN getUsense() {
		return usense;
	}

	public void setVsense(BOOLEAN aVsense) {
		vsense = aVsense;
	}

	public BOOLEAN getVsense() {
		return vsense;
	}

	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}

}
