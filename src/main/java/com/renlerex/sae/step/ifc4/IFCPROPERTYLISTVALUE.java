/*
 * Holds a named property whose value is a list of IFCVALUE items with one optional unit, and
 * converts it to and from a positional attribute list. setAllAttributes reads only the four
 * explicit slots 0 to 3, while getAllAttributes appends seven more values from inherited getters
 * after them, giving eleven entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROPERTYLISTVALUE extends IFCSIMPLEPROPERTY {

	protected List<IFCVALUE> listValues = null;

	protected IFCUNIT unit;

	public IFCPROPERTYLISTVALUE() {
	}

	public IFCPROPERTYLISTVALUE(IFCIDENTIFIER name, IFCTEXT specification, List<IFCVALUE> listValues,
			IFCUNIT unit) {
		this.setName(name);
		this.setSpecification(specification);
		this.setListValues(listValues);
		this.setUnit(unit);
	}

	@Override
	public void setAllAttributes(List list) {
		this.setName((IFCIDENTIFIER) list.get(0));
		this.setSpecification((IFCTEXT) list.get(1));
		// The raw cast stores whatever list sits at slot 2 without checking its element types; a
		// non-list element there throws ClassCastException.
		this.setListValues((List) list.get(2));
		this.setUnit((IFCUNIT) list.get(3));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getName());
		list.add(this.getSpecification());
		list.add(this.getListValues());
		list.add(this.getUnit());
		list.add(this.getHasExternalReferences());
		list.add(this.getPartOfPset());
		list.add(this.getPropertyForDependance());
		list.add(this.getPropertyDependsOn());
		list.add(this.getPartOfComplex());
		list.add(this.getHasConstraints());
		list.add(this.getHasApprovals());
		return list;
	}

	public void setListValues(final List<IFCVALUE> listValues) {
		this.listValues = listValues;
	}

	/**
	 * When unset, callers get an immutable empty list rather than null, so adding to the result
	 * throws until setListValues stores a real list.
	 */
	public List<IFCVALUE> getListValues() {
		if (this.listValues == null) {
			return Collections.emptyList();
		}
		return this.listValues;
	}

	public void setUnit(final IFCUNIT unit) {
		this.unit = unit;
	}

	public IFCUNIT getUnit() {
		return this.unit;
	}
}
