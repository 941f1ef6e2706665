package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYSETDEFINITIONSET extends ArrayList<IFCPROPERTYSETDEFINITION>
		implements IFCPROPERTYSETDEFINITIONSELECT {

	private List<IFCPROPERTYSETDEFINITIONSET> currentValue = null;


	/**
	 * Returns a single entry holding this list itself, not currentValue.
	 */
	public List<ArrayList<IFCPROPERTYSETDEFINITION>> getAllAttributes() {
		// The set itself is the single attribute.
		List<ArrayList<IFCPROPERTYSETDEFINITION>> value = new ArrayList<>();
		value.add(this);
		return value;
	}

	/**
	 * Stores element 0 in currentValue, and its definitions become the elements of this list, the
	 * one getAllAttributes returns.
	 */
	public void setAllAttributes(List list) {
		this.currentValue = new ArrayList((List) list.get(0));
		clear();
		addAll((List) this.currentValue);
	}

	public List getValue() {
		return this.currentValue;
	}

	public void setValue(List currentValue) {
		this.currentValue = currentValue;
	}
}
