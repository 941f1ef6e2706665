/*
 * One texture vertex, holding a list of parameter values as its coordinates. It is read and
 * written through the one-element attribute list, with coordinates at index 0.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTUREVERTEX extends SuperRoot {
	/**
	 * Starts empty rather than null, so getCoordinates is non-null until set to null.
	 */
	protected IFCPARAMETERVALUE_VECTOR coordinates = new IFCPARAMETERVALUE_VECTOR();

	public IFCTEXTUREVERTEX() {
	}

	public IFCTEXTUREVERTEX(IFCPARAMETERVALUE_VECTOR coordinates) {
		setCoordinates(coordinates);
	}

	@Override
	public void setAllAttributes(List lista) {
		setCoordinates((IFCPARAMETERVALUE_VECTOR) lista.get(0));
	}

	@Override
	public List getAllAttributes() {
		List lista = new ArrayList();
		lista.add(getCoordinates());
		return lista;
	}

	public void setCoordinates(IFCPARAMETERVALUE_VECTOR coordinates) {
		this.coordinates = coordinates;
	}

	public IFCPARAMETERVALUE_VECTOR getCoordinates() {
		return coordinates;
	}
}
